/*
 * Shows one country's detail screen: a header with its flag, name, locale and code, a list of its
 * areas, and a spinner of its time zones. onCreateView takes the country from the fragment
 * arguments, or from saved state after recreation; onActivityCreated then loads areas and zones
 * through the two DAOs and wires the views. A context menu offers call, share and copy, either for
 * the country code alone from the header, or for country code plus area code from a list row.
 * Plain row taps go to the host activity through SelectionListener.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.model.database.areas.Area;
import com.welmeto.telephonecodes.model.database.areas.AreaDAO;
import com.welmeto.telephonecodes.model.database.timezones.Timezone;
import com.welmeto.telephonecodes.model.database.timezones.TimezoneDAO;
import com.welmeto.telephonecodes.ui.utils.ActionsUtils;
import com.welmeto.telephonecodes.ui.utils.AreaListAdapter;
import com.welmeto.telephonecodes.ui.utils.TimezoneAdapter;

import java.util.List;

public class AreasFragment extends ListFragment {

    /**
     * Keys used both in the fragment arguments and in the saved-state bundle, so onCreateView
     * reads either source the same way.
     */
    public static final String COUNTRY_NAME = "name";
    public static final String COUNTRY_LOCALE = "locale";
    public static final String COUNTRY_CODE = "code";
    public static final String COUNTRY_FLAG = "flag";

    /**
     * Set in onAttach to the host activity; onListItemClick relies on it being non-null.
     */
    private SelectionListener mCallback;

    private String mCountryName;
    private String mCountryLocale;
    private String mCountryCode;
    private String mCountryFlag;

    // AREA
    public List<Area> mAreas;
    public List<Timezone> mTimeZones;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_areas, container, false);

        // Saved state takes priority over arguments. When neither is present getArguments returns
        // null and this throws, so the fragment must be created with arguments.
        if (savedInstanceState != null) {

            mCountryName = savedInstanceState.getString(COUNTRY_NAME);
            mCountryLocale = savedInstanceState.getString(COUNTRY_LOCALE);
            mCountryCode = savedInstanceState.getString(COUNTRY_CODE);
            mCountryFlag = savedInstanceState.getString(COUNTRY_FLAG);

        } else {

            mCountryName = getArguments().getString(COUNTRY_NAME);
            mCountryLocale = getArguments().getString(COUNTRY_LOCALE);
            mCountryCode = getArguments().getString(COUNTRY_CODE);
            mCountryFlag = getArguments().getString(COUNTRY_FLAG);

        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar actionbar = (Toolbar) getActivity().findViewById(R.id.tool_bar);
        if (actionbar != null) {
            // The back arrow and its click handler pop this fragment off the back stack, returning
            // to the previous screen.
            actionbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);

            ((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(mCountryName);

            actionbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
        }

        // Each DAO is opened, queried and closed in turn, so no database handle outlives this
        // method.
        AreaDAO areaDS = new AreaDAO(getActivity());
        areaDS.open();
        mAreas = areaDS.getAllAreasByCountry(mCountryLocale);
        areaDS.close();

        TimezoneDAO timezoneDS = new TimezoneDAO(getActivity());
        timezoneDS.open();
        mTimeZones = timezoneDS.getAllTimezonesByCountry(mCountryLocale);
        timezoneDS.close();

        ImageView countryAreaFlag = (ImageView) getActivity().findViewById(R.id.countryAreaFlag);
        TextView countryAreaName = (TextView) getActivity().findViewById(R.id.countryAreaNameLocale);
        TextView countryAreaCode = (TextView) getActivity().findViewById(R.id.countryAreaCode);
        countryAreaName.setText(mCountryName + " - " + mCountryLocale);
        countryAreaCode.setText(mCountryCode);
        // Looks up a drawable whose name is the flag string; getIdentifier gives 0 when no
        // drawable has that name.
        int imageResource = getActivity().getResources().getIdentifier(mCountryFlag,
                "drawable", getActivity().getPackageName());
        countryAreaFlag.setImageResource(imageResource);

        // The adapter is built over mAreas itself; setFindAreas later swaps in a new adapter
        // instead of changing this one.
        setListAdapter(new AreaListAdapter(getActivity(), R.layout.row_area, mAreas));

        final RelativeLayout countryArea = (RelativeLayout) getActivity().findViewById(R.id.country_area_layout);
        // A single tap on the header opens the same context menu as a long press, so the
        // country-level actions are reachable both ways.
        countryArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countryArea.showContextMenu();
            }
        });
        registerForContextMenu(getActivity().findViewById(R.id.country_area_layout));

        ListView listView = getListView();
        // Long-pressing a row gives an AdapterContextMenuInfo, which onContextItemSelected uses to
        // tell row actions from header actions.
        registerForContextMenu(listView);
        registerForContextMenu(countryArea);

        Spinner timezoneSpinner = (Spinner) getActivity().findViewById(R.id.spinnerTime);
        // With exactly one zone there is nothing to choose, so the spinner is locked; with none it
        // stays enabled over an empty adapter.
        if (mTimeZones.size() == 1) {
            timezoneSpinner.setEnabled(false);
            timezoneSpinner.setClickable(false);
        }
        timezoneSpinner.setAdapter(new TimezoneAdapter(getActivity(), R.layout.spinner_timezone, mTimeZones));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails fast here if the host activity does not implement SelectionListener,
            // and is rethrown with a message naming that activity.
            mCallback = (SelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SelectionListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are copied from the arguments, not from the fields, so what is saved is always
        // the country the fragment was created with.
        outState.putString(COUNTRY_NAME, getArguments().getString(COUNTRY_NAME));
        outState.putString(COUNTRY_LOCALE, getArguments().getString(COUNTRY_LOCALE));
        outState.putString(COUNTRY_CODE, getArguments().getString(COUNTRY_CODE));
        outState.putString(COUNTRY_FLAG, getArguments().getString(COUNTRY_FLAG));
    }

    /*
    CALLBACK INTERFACE
     */

    public interface SelectionListener {
        /**
         * Receives the list and the tapped row view, not the position or the Area.
         */
        void onAreaItemSelected(ListView listView, View view);
    }

    /*
    CALLBACK METHODS
     */

    public List<Area> getAreas() {
        // Always the full list for the country, even after setFindAreas shows a subset.
        return mAreas;
    }

    /**
     * Replaces the list's adapter with one over the given list and leaves mAreas unchanged, so
     * getAreas can still return the full list for a later search.
     */
    public void setFindAreas(List<Area> areas) {
        setListAdapter(new AreaListAdapter(getActivity(), R.layout.row_area, areas));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        // Both the header and the list rows use this one menu, so the same three item ids reach
        // onContextItemSelected from either source.
        inflater.inflate(R.menu.context_country, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

        // The info is non-null only for a long-pressed list row; the header gives none, so the
        // else branch acts on the country code alone.
        if(info != null) {
            ListView listView = getListView();
            int selectedRow = info.position;
            // The position indexes the current adapter, which after setFindAreas may hold a
            // filtered list instead of mAreas.
            Area area = (Area) listView.getAdapter().getItem(selectedRow);

            switch (item.getItemId()) {
                case R.id.country_action_call:
                    // Codes are joined with no space for dialing, while share and copy put a space
                    // between them; country code 44 and area 20 dial 4420 but copy as 44 20.
                    ActionsUtils.dialPhone(mCountryCode + area.getCode(), this);
                    return true;

                case R.id.country_action_share:
                    ActionsUtils.sendPhone(getString(R.string.text_toSend) + " (" + mCountryName + " - "
                            + area.getName() + "): "  + mCountryCode + " " + area.getCode(), this);
                    return true;

                case R.id.country_action_copy:
                    ActionsUtils.copyToClipboard(mCountryCode + " " + area.getCode(), this);
                    Toast.makeText(getActivity().getBaseContext(), getString(R.string.toast_numberCopied),
                            Toast.LENGTH_SHORT).show();
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }

        } else {

            switch (item.getItemId()) {
                case R.id.country_action_call:
                    ActionsUtils.dialPhone(mCountryCode, this);
                    return true;

                case R.id.country_action_share:
                    ActionsUtils.sendPhone(getString(R.string.text_toSend) + " (" + mCountryName + "): "
                            + mCountryCode, this);
                    return true;

                case R.id.country_action_copy:
                    ActionsUtils.copyToClipboard(mCountryCode, this);
                    Toast.makeText(getActivity().getBaseContext(), getString(R.string.toast_numberCopied),
                            Toast.LENGTH_SHORT).show();
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }

        }
    }

    @Override
    public void onListItemClick(ListView l, View view, int position, long id) {

        // The tapped position is not passed on; the receiver gets only the list and the row view.
        mCallback.onAreaItemSelected(l, view);
    }

}
