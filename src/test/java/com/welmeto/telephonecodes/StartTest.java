/*
 * Tests the first-start database copy and how the loading screen survives lifecycle changes. Each
 * test deletes the copied database file and swaps the AsyncTask executor for one that only queues
 * tasks in loads. A test therefore decides when the load runs and can look at the loading screen
 * meanwhile. Running a task and then idling the main looper delivers its result.
 */
package com.welmeto.telephonecodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContextWrapper;

import com.google.android.gms.ads.InterstitialAd;
import com.welmeto.telephonecodes.ui.CountriesFragment;
import com.welmeto.telephonecodes.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The first start, a later start, back, recreation during the load, and a load that is cut off or
 * ends with the activity stopped or destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final List<Runnable> loads = new ArrayList<>();
    /**
     * The presence of this file decides whether a start needs a load. It is deleted before each
     * test so every test begins as a first start.
     */
    private final File database = new File(App.DATABASES, "codesDB");

    @Before
    public void holdLoads() {
        database.delete();
        App.DATABASES.mkdirs();
        // The load waits until the test lets it run, so the screen can be seen while it runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
    }

    /**
     * In the loading state the wait fragment is attached by its tag and the main container is
     * still empty. A progress dialog with the loading message is also showing for this very
     * activity.
     */
    private void assertLoading(MainActivity activity) {
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("waitfragment") != null);
        assertNull(App.shown(activity));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Comparing the base context matters after recreation, where the dialog must belong to the
        // new activity.
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(activity.getString(R.string.loading_database),
                shadowOf(dialog).getMessage().toString());
    }

    private void assertLoaded(MainActivity activity) {
        assertTrue(App.shown(activity) instanceof CountriesFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("waitfragment"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, App.list(activity).getCount());
    }

    @Test
    public void firstStartLoadsTheDatabaseThenLaterStartsShowTheListAtOnce() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertLoading(first);
        // The copy happens inside the queued task, so the file is absent until that task runs.
        assertFalse(database.exists());

        loads.remove(0).run();
        App.idle();
        assertLoaded(first);
        assertTrue(database.exists());

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once the file exists, a new start queues no load and shows the list at once.
        assertTrue(loads.isEmpty());
        assertLoaded(later);
    }

    @Test
    public void aLoadThatNeverEndedRunsAgainOnTheNextStart() {
        // The process is killed before the first start's load has run.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Dropping the queued task acts like a process killed before it ran, leaving no database
        // file.
        loads.clear();

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertLoading(next);
        loads.remove(0).run();
        App.idle();
        assertLoaded(next);
    }

    @Test
    public void aLoadThatEndsWhileTheActivityIsStoppedOrDestroyedShowsTheListOnReturn() {
        ActivityController<MainActivity> destroyed = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).setup();
        stopped.pause().stop();
        // Both loads do their work; one activity is destroyed before its result arrives.
        loads.forEach(Runnable::run);
        // This activity is destroyed before idling, so its posted result arrives after
        // destruction.
        destroyed.pause().stop().destroy();
        App.idle();

        // The stopped activity shows the loaded list once it is restarted and resumed.
        stopped.restart().resume();
        assertLoaded(stopped.get());
    }

    @Test
    public void aRunningLoadGoesOnAfterRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        // The new activity shows the same loading state as the one it replaced.
        assertLoading(controller.get());

        loads.remove(0).run();
        App.idle();
        // Recreation queued no second load, and the single task's result reaches the new activity.
        assertTrue(loads.isEmpty());
        assertLoaded(controller.get());
    }

    @Test
    public void backOnTheCountryListShowsTheAdThenFinishes() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = App.start().get();
        // The ad is read from a private field by reflection.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        assertTrue(ad.isLoaded());

        activity.onBackPressed();
        // InterstitialAd.isLoaded turns false only in show(), so back showed the ad before the
        // activity finished.
        assertFalse(ad.isLoaded());
        assertTrue(activity.isFinishing());
    }
}
