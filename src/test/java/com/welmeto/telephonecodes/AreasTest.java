/*
 * Tests the screen that a tapped country opens, going through the App helpers. Each test starts
 * MainActivity with AsyncTask work run inline, so the database load has finished before the test
 * body runs. It then taps a country by its row position and checks the header, flag, areas list,
 * time zone spinner, search filter, context menus, back navigation and recreation.
 */
package com.welmeto.telephonecodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welmeto.telephonecodes.ui.AreasFragment;
import com.welmeto.telephonecodes.ui.CountriesFragment;
import com.welmeto.telephonecodes.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/** A country's areas screen, its search and menu, back, recreation. */
@RunWith(RobolectricTestRunner.class)
public class AreasTest {

    /**
     * Row positions in the name-sorted list of 20 countries: Spain is the 18th row and Japan the
     * 13th.
     */
    private static final int SPAIN = 17;
    private static final int JAPAN = 12;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Runs each AsyncTask's background work at once on the calling thread, so App.start only
        // has to idle the main looper to see the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = App.start();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertSpainShown() {
        assertTrue(App.shown(activity) instanceof AreasFragment);
        assertEquals("Spain", App.toolbar(activity).getTitle());
        assertEquals("Spain - ES", text(R.id.countryAreaNameLocale));
        assertEquals("+34", text(R.id.countryAreaCode));
        // Málaga sorts between Madrid and Sevilla, so the accented letter is ordered with its base
        // letter.
        assertEquals(Arrays.asList("Barcelona", "Madrid", "Málaga", "Sevilla", "Valencia"),
                App.texts(activity, R.id.areaListName));
    }

    /**
     * Gives the current wall-clock time in the zone, as hours and minutes, to compare with the
     * spinner's clock text.
     */
    private static String now(String zone) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    @Test
    public void aCountryShowsItsFlagAreasAndTimeZones() {
        App.tap(activity, SPAIN);
        assertSpainShown();
        assertNotNull(App.toolbar(activity).getNavigationIcon());
        ImageView flag = (ImageView) activity.findViewById(R.id.countryAreaFlag);
        assertEquals(R.drawable.flag_es, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Area codes come in the same row order as the names, so Barcelona is 93 and Málaga 952.
        assertEquals(Arrays.asList("93", "91", "952", "954", "96"), App.texts(activity, R.id.areaListCode));

        Spinner zones = (Spinner) activity.findViewById(R.id.spinnerTime);
        assertTrue(zones.isEnabled());
        assertEquals(3, zones.getCount());
        // Reading the time before and after the view is built lets the check pass even if a minute
        // boundary falls in between, for example 10:59 before and 11:00 after.
        String before = now("Atlantic/Canary");
        View canary = zones.getAdapter().getView(0, null, zones);
        String after = now("Atlantic/Canary");
        assertEquals("CANARY", ((TextView) canary.findViewById(R.id.cityText)).getText().toString());
        String time = ((TextView) canary.findViewById(R.id.digitalClock)).getText().toString();
        assertTrue(time, time.equals(before) || time.equals(after));
        assertEquals("MADRID", ((TextView) zones.getAdapter().getView(2, null, zones)
                .findViewById(R.id.cityText)).getText().toString());
    }

    @Test
    public void aCountryWithOneZoneLocksTheSpinnerAndOneWithoutAreasListsNone() {
        App.tap(activity, JAPAN);
        assertEquals("Japan - JP", text(R.id.countryAreaNameLocale));
        // Japan's single time zone leaves the spinner disabled, and its empty area list gives a
        // count of 0.
        assertFalse(activity.findViewById(R.id.spinnerTime).isEnabled());
        assertEquals(0, App.list(activity).getCount());
    }

    @Test
    public void searchFiltersTheAreasByNameOrCode() {
        App.tap(activity, SPAIN);
        // Upper case and a missing accent still find Málaga, so the filter ignores both.
        App.search(activity, "MALA");
        assertEquals(Arrays.asList("Málaga"), App.texts(activity, R.id.areaListName));
        // A digit query matches codes: 95 keeps Málaga (952) and Sevilla (954).
        App.search(activity, "95");
        assertEquals(Arrays.asList("Málaga", "Sevilla"), App.texts(activity, R.id.areaListName));
        App.search(activity, "");
        assertEquals(5, App.list(activity).getCount());
    }

    @Test
    public void areaMenuJoinsTheCodesAndHeaderMenuGivesTheCountryCode() {
        App.tap(activity, SPAIN);
        App.search(activity, "m");
        // With the filter "m" the rows are Madrid and Málaga, so child 1 is Málaga.
        View malaga = App.list(activity).getChildAt(1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        malaga.performLongClick();
        // Menu items are 0 dial, 1 share and 2 copy. Dialing joins the country and area codes with
        // no space, while sharing and copying put a space between them.
        App.choose(0);
        assertEquals("tel:+34952", shadowOf(activity).getNextStartedActivity().getDataString());
        // A plain tap on the row opens the same menu as a long press.
        App.tap(activity, 1);
        App.choose(1);
        assertEquals("Telephone code (Spain - Málaga): +34 952",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        malaga.performLongClick();
        App.choose(2);
        assertEquals("+34 952", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.toast_numberCopied), ShadowToast.getTextOfLatestToast());

        View header = activity.findViewById(R.id.country_area_layout);
        // Clicking the country header opens the same three-item menu for the country code alone.
        header.performClick();
        App.choose(0);
        assertEquals("tel:+34", shadowOf(activity).getNextStartedActivity().getDataString());
        header.performClick();
        App.choose(1);
        assertEquals("Telephone code (Spain): +34",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        header.performClick();
        App.choose(2);
        assertEquals("+34", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Back must pop the areas screen, not finish the activity: the full list, the app title and no
     * back arrow all return.
     */
    private void assertCountryListBack() {
        assertTrue(App.shown(activity) instanceof CountriesFragment);
        assertEquals(20, App.list(activity).getCount());
        assertEquals(activity.getString(R.string.app_name), App.toolbar(activity).getTitle());
        assertNull(App.toolbar(activity).getNavigationIcon());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theBackIconAndTheBackKeyReturnToTheCountryList() {
        App.tap(activity, SPAIN);
        Toolbar toolbar = App.toolbar(activity);
        // The toolbar's navigation arrow is an ImageButton child, so clicking each such child
        // presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        App.idle();
        assertCountryListBack();

        App.tap(activity, SPAIN);
        activity.onBackPressed();
        App.idle();
        assertCountryListBack();
    }

    @Test
    public void recreationKeepsTheCountry() {
        App.tap(activity, SPAIN);
        // recreate builds a new MainActivity, so the field is reassigned. Idling lets the restored
        // fragment draw before Spain is checked again.
        activity = controller.recreate().get();
        App.idle();
        assertSpainShown();
    }
}
