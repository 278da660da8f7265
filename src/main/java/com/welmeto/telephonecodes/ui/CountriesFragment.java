/*
 * Shows the full list of countries and lets the host activity react to a tap or narrow the list.
 * onActivityCreated loads every country once through CountryDAO, sorts it, and copies it into
 * mShownCountries, the list the adapter displays. mCountries keeps the full sorted set for callers
 * of getCountries, while setFindCountries refills mShownCountries with a subset and refreshes the
 * list. A context menu on each row offers call, share and copy for that country's phone code.
 */
package com.welmeto.telephonecodes.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.model.database.countries.Country;
import com.welmeto.telephonecodes.model.database.countries.CountryDAO;
import com.welmeto.telephonecodes.ui.utils.ActionsUtils;
import com.welmeto.telephonecodes.ui.utils.CountryComparator;
import com.welmeto.telephonecodes.ui.utils.CountryListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountriesFragment extends ListFragment {

    private SelectionListener mCallback;

    public List<Country> mCountries;
    /**
     * Created once and never reassigned, because the adapter is given this list and
     * setFindCountries changes its contents in place.
     */
    public List<Country> mShownCountries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_countries, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar actionbar = (Toolbar) getActivity().findViewById(R.id.tool_bar);
        // Clears the back arrow that AreasFragment sets on the same toolbar and restores the app
        // name as the title.
        if (actionbar != null) {
            ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.app_name));
            actionbar.setNavigationIcon(null);
        }

        // INITIALIZE COUNTRIES
        CountryDAO dataSource = new CountryDAO(getActivity());
        dataSource.open();

        mCountries = dataSource.getAllCountries();
        // Sorted before being copied, so the shown list starts in the same order as mCountries.
        Collections.sort(mCountries, new CountryComparator());

        // Cleared first so rerunning onActivityCreated, such as on returning from another screen,
        // does not add every country a second time.
        mShownCountries.clear();
        mShownCountries.addAll(mCountries);

        dataSource.close();

        setListAdapter(new CountryListAdapter(getActivity(), R.layout.row_country, mShownCountries));

        ListView listView = getListView();
        // Long-pressing a row opens the menu that onContextItemSelected handles.
        registerForContextMenu(listView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails fast if the host activity does not implement SelectionListener, and
            // is rethrown with a message naming that activity.
            mCallback = (SelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SelectionListener");
        }
    }


    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {
        // The position is within the displayed list, which may be filtered, so it indexes
        // mShownCountries, not mCountries.
        mCallback.onCountryItemSelected(position);
    }

    /**
     * CALLBACK INTERFACE
     */

    public interface SelectionListener {
        /**
         * Gets a position in the displayed list, so the receiver has to look it up in the shown
         * countries, not in getCountries.
         */
        void onCountryItemSelected(int position);
    }

    /**
     * CALLBACK METHODS
     */

    public List<Country> getCountries() {
        // Always the full sorted set, unaffected by setFindCountries.
        return mCountries;
    }

    /**
     * Refills the shown list in place and notifies the adapter; the getListAdapter result is cast
     * to BaseAdapter, so the adapter set in onActivityCreated must be one. Passing mShownCountries
     * itself would clear it before copying and leave the list empty.
     */
    public void setFindCountries(List<Country> countries) {
        mShownCountries.clear();
        mShownCountries.addAll(countries);

        ((BaseAdapter)getListAdapter()).notifyDataSetChanged();
    }

    /**
     * CONTEXT MENU
     */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_country, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        ListView listView = getListView();
        // The menu info's position indexes the adapter, so a long press on a filtered list picks
        // the country shown in that row.
        int selectedRow = info.position;
        Country country = (Country) listView.getAdapter().getItem(selectedRow);

        switch (item.getItemId()) {
            case R.id.country_action_call:
                // Only the country's phone code is used here; share adds the localized text and
                // the country name around it.
                ActionsUtils.dialPhone(country.getPhonecode(), this);
                return true;

            case R.id.country_action_share:
                ActionsUtils.sendPhone(getString(R.string.text_toSend) + " (" + country.getName() + "): "
                        + country.getPhonecode(), this);
                return true;

            case R.id.country_action_copy:
                ActionsUtils.copyToClipboard(country.getPhonecode(), this);
                Toast.makeText(getActivity().getBaseContext(), getString(R.string.toast_numberCopied),
                        Toast.LENGTH_SHORT).show();
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

}
