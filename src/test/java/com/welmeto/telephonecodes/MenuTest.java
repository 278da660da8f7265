/*
 * Tests the two options menu items. About starts AboutActivity, whose text is checked by building
 * that activity from the same intent. Rate starts a view intent whose target depends on whether
 * the store app is installed.
 */
package com.welmeto.telephonecodes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeto.telephonecodes.ui.AboutActivity;
import com.welmeto.telephonecodes.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** About and Rate in the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = App.start().get();
    }

    /**
     * Runs the menu action with that id and returns the next started activity intent, or null if
     * none was started.
     */
    private Intent choose(int id) {
        App.toolbar(activity).getMenu().performIdentifierAction(id, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutOpensTheAboutScreenWithItsText() {
        Intent intent = choose(R.id.action_about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
        // The text is the second child of the layout's root view, so this lookup depends on the
        // layout's child order.
        View text = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertEquals(about.getString(R.string.about_text), ((TextView) text).getText().toString());
    }

    @Test
    public void rateOpensTheStoreAppWhenInstalledElseTheWebPage() {
        // With no store package installed, the rate action falls back to a web page address.
        Intent web = choose(R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.welmeto.telephonecodes",
                web.getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Once the store package is known to the package manager, the same action opens a market
        // URI instead.
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertEquals("market://details?id=com.welmeto.telephonecodes", choose(R.id.action_rate).getDataString());
    }
}
