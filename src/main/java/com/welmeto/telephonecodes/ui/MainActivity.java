package com.welmeto.telephonecodes.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.model.database.DatabaseHandler;
import com.welmeto.telephonecodes.model.database.areas.Area;
import com.welmeto.telephonecodes.model.database.countries.Country;
import com.welmeto.telephonecodes.ui.loadtask.LoadFragment;
import com.welmeto.telephonecodes.ui.utils.StringCollatorComparator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main Activity of the app, it contains the main fragments of the app.
 */
public class MainActivity extends ActionBarActivity implements SearchView.OnQueryTextListener,
        CountriesFragment.SelectionListener, AreasFragment.SelectionListener{

    /**
     * Debugging tag used by the app
     */
    public static final String LOG_TAG = "TelephoneCodes";
    /**
     * Preferences file and key that hold the installed database version; the key is read in
     * isDatabaseUpdated and written by LoadAsyncTask once the database is created.
     */
    public static final String PREFS_NAME = "telephone_codes_shared_prefs";
    public static final String DB_VERSION = "db_version";
    // Interstitial
    private InterstitialAd mInterstitialAd;

    // Fragments
    private CountriesFragment mCountriesFragment;
    private AreasFragment mAreasFragment;

    // Toolbar
    private Toolbar toolbar;

    // Search View
    private SearchView mSearchView;

    /**
     * The activity starts either on the countries list or, while the database is being created,
     * with a headless LoadFragment that adds the list when it finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Setup the toolbar and its shadow
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // From API 21 the separate shadow view under the toolbar is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.tool_bar_shadow).setVisibility(View.GONE);
        }

        // We have to record if our database has been recorded to the right version
        if(isDatabaseUpdated()){
            // After a recreation the fragment manager restores the container's fragment itself, so
            // adding it here again would stack a second copy. mCountriesFragment stays null in
            // that case.
            if (savedInstanceState == null) {
                // The database has already been updated
                mCountriesFragment = new CountriesFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.main_container, mCountriesFragment).commit();
            }

        } else if (savedInstanceState == null) {
            // We need to update the database, this will execute the Async task to perform the update in a thread
            // and lock the UI at the moment. After a recreation during loading the fragment manager
            // restores the LoadFragment, which goes on with its task or starts it again.
            loadDatabase();
        }

        // Ads
        configureInterstitial();
    }

    /**
     * Configure the full screen ad shown when leaving the activity
     */
    private void configureInterstitial() {
        // Configure Interstitial ad
        mInterstitialAd= new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Ads are requested in test mode on the emulator.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // onBackPressed shows this ad instead of leaving, so the activity has to be finished once
        // the ad is closed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // this is the last screen, so after the full screen ad is closed we have to finish the activity
                finish();
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Manage the search view
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The support MenuItemCompat accessor is needed to reach the action view of a support
        // toolbar menu item.
        mSearchView = (SearchView)MenuItemCompat.getActionView(searchMenuItem);
        // The hint is wrapped in a white font tag so it shows in white.
        mSearchView.setQueryHint( Html.fromHtml("<font color = #ffffff>" + getString(R.string.search) + "</font>"));
        mSearchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The intent is only used by the About branch.
        Intent intent = new Intent();
        if (id == R.id.action_about) {
            intent.setClass(this, AboutActivity.class);
            startActivity(intent);
        } else if(id == R.id.action_rate){
            openGooglePlay();
        }
        else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Function to know if we have already update the database to the current version or not
     *
     * @return true if we have already upgraded the database, false otherwise
     */
    private boolean isDatabaseUpdated(){
        boolean result = false;

        // Check the current database version
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so a fresh install always counts as not updated.
        int oldDB = sharedPrefs.getInt(DB_VERSION, 0);

        // LoadAsyncTask saves the current database version once the database is created
        if(oldDB == DatabaseHandler.DATABASE_UPDATE){
            result = true;
        }

        return result;
    }

    /**
     * Function to execute the Async task that will load the database in a parallel thread
     */
    private void loadDatabase(){
        // Execute the task in a separate thread with a Headless worker Fragment to avoid
        // problems with the configuration changes
        LoadFragment waitFragment = new LoadFragment();
        // The fragment has no container and is found only by the "waitfragment" tag. It retains
        // itself, so the task survives configuration changes.
        getSupportFragmentManager().beginTransaction().add(waitFragment, "waitfragment").commit();
    }

    @Override
    public void onCountryItemSelected(int position) {
        // Get the Fragment manager to start the Transactions with the Fragments
        FragmentManager fManager = getSupportFragmentManager();

        // Create the new AreasFragment
        mAreasFragment = new AreasFragment();

        // Pass the params
        Bundle bundle = new Bundle();
        // Get the ListView and the item to get its data
        ListView listView = (ListView) findViewById(android.R.id.list);
        Country country = (Country)listView.getItemAtPosition(position);

        // Assign the data to the Bundle
        bundle.putString("locale", country.getLocale());
        // The name shown comes from the country code in the device language, e.g. new Locale("",
        // "ES").getDisplayCountry() gives "Spain" on an English device.
        bundle.putString("name", new Locale("", country.getLocale()).getDisplayCountry());
        bundle.putString("code", country.getPhonecode());
        bundle.putString("flag", country.getImageUri());

        // Assign it to the Fragment
        mAreasFragment.setArguments(bundle);

        // Replace the fragment with the AreasFragment
        fManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.main_container, mAreasFragment).addToBackStack(null).commit();
    }

    @Override
    public void onAreaItemSelected(ListView l, View view) {
        // Show the context menu to copy the value
        l.showContextMenuForChild(view);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        querySearch(newText);
        // Returning false keeps the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Filtering already happens on every text change, so submitting only closes the keyboard.
        hideKeyboard();
        return false;
    }

    /**
     * Function to perform the query of the search for the different Fragments
     * @param text that we are using to query
     */
    private void querySearch(String text){
        // Get the correct Fragment
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);

        // Init the comparator to find strings meeting the query condition
        Collator c = Collator.getInstance(getResources().getConfiguration().locale);
        // PRIMARY strength ignores accents and case
        c.setStrength(Collator.PRIMARY);
        StringCollatorComparator strComparator = new StringCollatorComparator(c);

        if(currentFragment instanceof  CountriesFragment){
            // We need to perform the search in the CountriesFragment
            CountriesFragment countryFragment = (CountriesFragment)currentFragment;
            List <Country> validCountries = new ArrayList<>();

            // Get the Countries data from the Fragment
            List <Country> countries = countryFragment.getCountries();

            // Check for each country if the text passed is a valid data to show
            // Search by name and by phone code
            for(Country country : countries){
                // The name prefix is cut to the query length and compared with the collator. The
                // length check keeps substring in range. An empty query matches every row, so
                // clearing the search restores the full list. The phone code also matches with its
                // first character skipped, e.g. a code stored as "+34" matches "34" and "3". The
                // length > 0 guard keeps substring(1) valid on an empty code.
                if(((country.getName().length() >= text.length() && strComparator.compare(country.getName().substring(0, text.length()), text) == 0) ||
                        country.getPhonecode().startsWith(text)) ||
                        (country.getPhonecode().length() > 0 && country.getPhonecode().substring(1).startsWith(text))){
                    validCountries.add(country);
                }
            }

            // The fragment receives a new list on every keystroke, built from its unfiltered data.
            countryFragment.setFindCountries(validCountries);

        } else if(currentFragment instanceof AreasFragment){
            // We need to perform the search in the AreasFragment
            AreasFragment areaFragment = (AreasFragment) currentFragment;
            List <Area> validAreas = new ArrayList<>();

            // Get the Areas data from the Fragment
            List <Area> areas = areaFragment.getAreas();

            // Check for each area if the text passed is a valid data to show
            // Search by name and by phone code
            for(Area area : areas){
                // Area codes match only from their first character, unlike country codes.
                if((area.getName().length() >= text.length() && strComparator.compare(area.getName().substring(0, text.length()), text) == 0) ||
                        area.getCode().startsWith(text)){
                    validAreas.add(area);
                }
            }

            areaFragment.setFindAreas(validAreas);
        }
    }

    /**
     * Hide keyboard
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the focused view, which after a submit is the search field.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Function to open Play Store in the App, if it's available not it will open it in the web
     */
    private void openGooglePlay(){
        String url;
        try {
            // Check whether Google Play store is installed or not:
            this.getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + getString(R.string.app_package_name);
        } catch ( final Exception e ) {
            url = "https://play.google.com/store/apps/details?id=" + getString(R.string.app_package_name);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Opens the store in its own task instead of on top of this app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Condition to know if we are in the last loaded fragment of the app (CountryFragment)
        boolean condition = getSupportFragmentManager().getBackStackEntryCount() == 0;

        // The ad is shown only when it has finished loading. Otherwise back behaves normally.
        // After showing, the activity finishes in onAdClosed.
        if (condition && (mInterstitialAd != null) && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

}
