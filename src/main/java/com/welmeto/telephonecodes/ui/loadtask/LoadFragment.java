package com.welmeto.telephonecodes.ui.loadtask;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.ui.CountriesFragment;

/**
 * Fragment used to perform the loading of the database on background, in case that the user
 * is updating to a new version of the database
 */
public class LoadFragment extends Fragment {

    // Dialog to show the status of the loading of the database
    private ProgressDialog dialog;

    // State of the Async task
    private boolean isTaskRunning = false;

    /**
     * Async task used to load the database in background
     */
    private LoadAsyncTask asyncTask;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Retain this fragment across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs again after every recreation. The flag prevents a second execute
        // of the task and a second database creation. While loading, a new dialog is shown on
        // the new activity, as the one dismissed in onDetach belongs to the old one.
        if (!isTaskRunning) {
            // Create and execute the background task
            asyncTask = new LoadAsyncTask(this);
            asyncTask.execute();
        } else {
            // The loading is in progress...
            onTaskStarted();
        }
    }

    public void onTaskStarted(){
        isTaskRunning = true;
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.loading_database));
        // Not cancelable, so the user cannot reach the UI while the database is being created.
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
    }

    public void onTaskCompleted() {
        // Dismiss the dialog
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        isTaskRunning = false;
        // With the activity destroyed there is nothing to show the list in; the next start shows it.
        if (getActivity() == null) return;

        // Add the CountriesFragment to Main Container
        CountriesFragment countriesFragment = new CountriesFragment();
        // The list replaces the container first, then this headless fragment removes itself in a
        // second transaction. The task may end after the activity saved its state, when it is in
        // the background.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.main_container, countriesFragment).commitAllowingStateLoss();

        // Remove this fragment
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onDetach() {
        // To prevent memory leaks
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDetach();
    }

}
