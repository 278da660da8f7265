package com.welmeto.telephonecodes.ui.loadtask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmeto.telephonecodes.model.database.DatabaseHandler;
import com.welmeto.telephonecodes.ui.MainActivity;

import java.io.IOException;

/**
 * Async task used to load the database in a separeted thread
 */
public class LoadAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * The fragment is retained, so this reference stays valid across activity recreation.
     */
    private LoadFragment fragment;

    public LoadAsyncTask(LoadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread inside execute(), so the running flag is set before
        // onActivityCreated returns.
        fragment.onTaskStarted();
    }

    @Override
    protected void onPostExecute(Void result) {
        // Notify LoadFragment that task has completed so it can start CountriesFragment
        if (fragment != null) {
            fragment.onTaskCompleted();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        DatabaseHandler myDbHelper;
        myDbHelper = new DatabaseHandler(fragment.getActivity());

        try {
            // A failure is only logged and onPostExecute still runs, but the version is saved only
            // after the database is created, so the next start loads it again.
            myDbHelper.createDataBase();
            myDbHelper.mContext.getSharedPreferences(MainActivity.PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putInt(MainActivity.DB_VERSION, DatabaseHandler.DATABASE_UPDATE).commit();
        } catch (IOException ioe) {
            // Some exception was thrown, we need to log it into the System log
            Log.e(MainActivity.LOG_TAG, "Error creating the database", ioe);
        }

        return null;
    }
}
