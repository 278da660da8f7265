package com.welmeto.telephonecodes;

import com.welmeto.telephonecodes.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The app's start in its host, Robolectric: prints the toolbar title and each country row shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = App.start().get();
        System.out.println(App.toolbar(activity).getTitle());
        List<String> codes = App.texts(activity, R.id.countryListCode);
        List<String> names = App.texts(activity, R.id.countryListName);
        for (int i = 0; i < names.size(); i++) {
            System.out.println(names.get(i) + codes.get(i));
        }
    }
}
