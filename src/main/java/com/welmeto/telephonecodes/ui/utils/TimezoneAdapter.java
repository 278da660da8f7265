package com.welmeto.telephonecodes.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.model.database.timezones.Timezone;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Optimized ArrayAdapter to show the different timezones with their current time
 */
public class TimezoneAdapter extends ArrayAdapter<Timezone> {

    private int resource;

    public TimezoneAdapter(Context context, int resource, List<Timezone> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    /**
     * The spinner uses the same row for its dropdown and for its closed state.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * A new row is a LinearLayout with the layout inflated into it (attachToRoot true) and a
     * ViewHolder in its tag. A recycled row must come from this method so that the cast and tag
     * lookup hold.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LinearLayout timezoneView;

        // Get the data correspondent to the position in the list
        Timezone timeZone;

        // Elements to manage the information of the timezone
        TextView cityText;
        TextView digitalClock;

        if (convertView == null) {
            // Inflate the view
            timezoneView = new LinearLayout(getContext());
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(resource, timezoneView, true);

            cityText = (TextView) timezoneView.findViewById(R.id.cityText);
            digitalClock = (TextView) timezoneView.findViewById(R.id.digitalClock);

            // Store the views in a ViewHolder attached to the row, so recycled rows
            // don't need to perform the findViewById again
            timezoneView.setTag(new ViewHolder(cityText, digitalClock));

        } else {
            timezoneView = (LinearLayout) convertView;

            // Get the elements
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // Get each element of the row
            cityText = viewHolder.cityText;
            digitalClock = viewHolder.digitalClock;
        }

        // Get the new data
        timeZone = getItem(position);

        // Update view with new data
        cityText.setText(timeZone.getCity().toUpperCase());

        // TimeZone.getTimeZone falls back to GMT for an id it does not know.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(timeZone.getTimezone()));
        // 24-hour time taken when the row is bound, e.g. 9:05 becomes "09:05". It does not change
        // until the row is bound again.
        String time = String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE));
        digitalClock.setText(time);

        return timezoneView;
    }

    /**
     * Class for a quick access to the elements of the custom view, which avoids new creations
     * of objects and speeds up the retrieving of the data
     */
    private static class ViewHolder {

        public final TextView cityText;
        public final TextView digitalClock;

        private ViewHolder(TextView cityText, TextView digitalClock) {
            this.cityText = cityText;
            this.digitalClock = digitalClock;
        }
    }
}
