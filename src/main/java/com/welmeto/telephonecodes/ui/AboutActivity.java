package com.welmeto.telephonecodes.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.welmeto.telephonecodes.R;

/**
 * Shows the app name and a short text about the app.
 */
public class AboutActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

}
