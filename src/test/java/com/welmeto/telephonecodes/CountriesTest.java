/*
 * Tests the country list screen on a loaded database. It checks the sorted rows with their flags
 * and codes, the search filter on names and codes, hiding the keyboard on submit, and the row
 * context menu acting on the filtered item.
 */
package com.welmeto.telephonecodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.welmeto.telephonecodes.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The country list, its search and its context menu. */
@RunWith(RobolectricTestRunner.class)
public class CountriesTest {

    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // AsyncTask work runs inline, so App.start returns with the list already shown.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = App.start().get();
    }

    @Test
    public void listsEveryCountrySortedByNameWithItsFlagAndCode() {
        // Åland Islands sorts first and Côte d’Ivoire between China and France, so accents do not
        // change the order.
        assertEquals(Arrays.asList("Åland Islands", "Argentina", "Australia", "Brazil", "Canada",
                "China", "Côte d’Ivoire", "France", "Germany", "Iceland", "India", "Italy", "Japan",
                "Mexico", "Morocco", "Portugal", "Russia", "Spain", "United Kingdom", "United States"),
                App.texts(activity, R.id.countryListName));
        // The code cell holds a leading space and the plus sign before the digits.
        assertEquals(" +358", App.texts(activity, R.id.countryListCode).get(0));
        ListView list = App.list(activity);
        // Row 17 is Spain in the order above; its view is built straight from the adapter.
        ImageView flag = (ImageView) list.getAdapter().getView(17, null, list).findViewById(R.id.countryListFlag);
        assertEquals(R.drawable.flag_es, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchMatchesANamePrefixInAnyCaseAndWithoutAccents() {
        // Neither case nor the ring over the A stops a match.
        App.search(activity, "ALAND");
        assertEquals(Arrays.asList("Åland Islands"), App.texts(activity, R.id.countryListName));
        App.search(activity, "cote d");
        assertEquals(Arrays.asList("Côte d’Ivoire"), App.texts(activity, R.id.countryListName));
        // "land" finds nothing although Iceland and Åland Islands contain it, so a name must start
        // with the query.
        App.search(activity, "land");
        assertEquals(0, App.list(activity).getCount());
    }

    @Test
    public void searchMatchesACodeWithOrWithoutItsPlus() {
        App.search(activity, "+1");
        assertEquals(Arrays.asList("Canada", "United States"), App.texts(activity, R.id.countryListName));
        // Without a plus the query still matches codes, here for three countries.
        App.search(activity, "35");
        assertEquals(Arrays.asList("Åland Islands", "Iceland", "Portugal"),
                App.texts(activity, R.id.countryListName));
    }

    @Test
    public void submittingHidesTheKeyboardAndAnEmptyQueryRestoresTheList() {
        SearchView searchView = App.search(activity, "");
        View field = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard and giving the field focus first makes the later hidden-keyboard
        // check meaningful.
        keyboard.showSoftInput(field, 0);
        shadowOf(activity).setCurrentFocus(field);

        // Passing true submits the query, which both filters to the single Spain row and hides the
        // keyboard.
        searchView.setQuery("spa", true);
        assertEquals(1, App.list(activity).getCount());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // Clearing the text without submitting is enough to restore all 20 rows.
        searchView.setQuery("", false);
        assertEquals(20, App.list(activity).getCount());
    }

    @Test
    public void contextMenuCallsSharesAndCopiesTheCodeOfTheFilteredRow() {
        App.search(activity, "spain");
        // After filtering, child 0 is Spain rather than the unfiltered first row, so the menu must
        // use the filtered item.
        View row = App.list(activity).getChildAt(0);

        row.performLongClick();
        // Menu item 0 dials, item 1 shares a sentence with the name and code, and item 2 copies
        // the bare code and shows a toast.
        App.choose(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+34", dial.getDataString());

        row.performLongClick();
        App.choose(1);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Telephone code (Spain): +34", send.getStringExtra(Intent.EXTRA_TEXT));

        row.performLongClick();
        App.choose(2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+34", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.toast_numberCopied), ShadowToast.getTextOfLatestToast());
    }
}
