package com.welmeto.telephonecodes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.welmeto.telephonecodes.ui.CountriesFragment;
import com.welmeto.telephonecodes.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of a start, the app data dir that a device makes at install, and what a user
 * does on the screen.
 */
public class App {

    /** The app data dir where DatabaseHandler copies its database. */
    public static final File DATABASES = new File("/data/data/com.welmeto.telephonecodes/databases/");

    public static ActivityController<MainActivity> start() throws InterruptedException {
        DATABASES.mkdirs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The load runs on a background thread and ends on the main looper.
        while (!(shown(controller.get()) instanceof CountriesFragment)) {
            Thread.sleep(10);
            idle();
        }
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    public static ListView list(MainActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** The texts of one view of each row shown. */
    public static List<String> texts(MainActivity activity, int viewId) {
        ListView list = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(viewId);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    public static Toolbar toolbar(MainActivity activity) {
        return (Toolbar) activity.findViewById(R.id.tool_bar);
    }

    public static SearchView search(MainActivity activity, String query) {
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(
                toolbar(activity).getMenu().findItem(R.id.action_search));
        searchView.setIconified(false);
        searchView.setQuery(query, false);
        idle();
        return searchView;
    }

    /** Taps the row at that position of the list shown. */
    public static void tap(MainActivity activity, int position) {
        ListView list = list(activity);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Chooses the item at that index of the context menu shown. */
    public static void choose(int index) {
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, index, index);
        idle();
    }
}
