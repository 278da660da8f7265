package com.welmeto.telephonecodes.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.model.database.countries.Country;

import java.util.List;
import java.util.Locale;

/**
 * Optimized ArrayAdapter to manage the different countries
 */
public class CountryListAdapter extends ArrayAdapter<Country> {

    /**
     * The layout id is kept for manual inflation into the row wrapper.
     */
    private int resource;

    public CountryListAdapter(Context context, int resource, List<Country> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout countryView;

        // Get the data correspondent to the position in the list
        Country country;

        // Elements to manage the information of the country
        ImageView countryFlag;
        TextView countryName;
        TextView countryCode;

        // A new row is a LinearLayout with the layout inflated into it (attachToRoot true) and a
        // ViewHolder in its tag.
        if (convertView == null) {
            // Inflate the view
            countryView = new LinearLayout(getContext());
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(resource, countryView, true);

            countryFlag = (ImageView)countryView.findViewById(R.id.countryListFlag);
            countryName = (TextView)countryView.findViewById(R.id.countryListName);
            countryCode = (TextView)countryView.findViewById(R.id.countryListCode);

            // Store the views in a ViewHolder attached to the row, so recycled rows
            // don't need to perform the findViewById again
            countryView.setTag(new ViewHolder(countryFlag, countryName, countryCode));

        } else {
            // The cast and tag lookup rely on every recycled row having been created by the branch
            // above.
            countryView = (LinearLayout) convertView;

            // Get the elements
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // Get each element of the row
            countryFlag = viewHolder.countryFlag;
            countryName = viewHolder.countryName;
            countryCode = viewHolder.countryCode;
        }

        // Get the new data
        country = getItem(position);

        // Update view with new data
        int drawableID = getContext().getResources().getIdentifier(country.getImageUri(), "drawable", getContext().getPackageName());
        countryFlag.setImageResource(drawableID);

        // The name comes from the country code in the device language, the same way as the name
        // passed to AreasFragment.
        countryName.setText(new Locale("", country.getLocale()).getDisplayCountry());
        // A space is put in front of the code to separate it from the name.
        countryCode.setText(" " +country.getPhonecode());

        return countryView;
    }

    /**
     * Class for a quick access to the elements of the custom view, which avoids new creations
     * of objects and speeds up the retrieving of the data
     */
    private static class ViewHolder {

        public final ImageView countryFlag;
        public final TextView countryName;
        public final TextView countryCode;

        private ViewHolder(ImageView countryFlag, TextView countryName, TextView countryCode) {
            this.countryFlag = countryFlag;
            this.countryName = countryName;
            this.countryCode = countryCode;
        }
    }
}
