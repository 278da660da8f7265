package com.welmeto.telephonecodes.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeto.telephonecodes.R;
import com.welmeto.telephonecodes.model.database.areas.Area;

import java.util.List;

/**
 * Optimized ArrayAdapter to manage the different areas data of each country
 */
public class AreaListAdapter extends ArrayAdapter<Area> {

    /**
     * The layout id is kept for manual inflation into the row wrapper.
     */
    private int resource;

    public AreaListAdapter(Context context, int resource, List<Area> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout areaView;

        // Get the data correspondent to the position in the list
        Area area;

        // Elements to manage the information of the area
        TextView areaName;
        TextView areaCode;

        // A new row is a LinearLayout with the layout inflated into it (attachToRoot true) and a
        // ViewHolder in its tag.
        if (convertView == null) {
            // Inflate the view
            areaView = new LinearLayout(getContext());
            LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(resource, areaView, true);

            areaName = (TextView)areaView.findViewById(R.id.areaListName);
            areaCode = (TextView)areaView.findViewById(R.id.areaListCode);

            // Store the views in a ViewHolder attached to the row, so recycled rows
            // don't need to perform the findViewById again
            areaView.setTag(new ViewHolder(areaName, areaCode));

        } else {
            // The cast and tag lookup rely on every recycled row having been created by the branch
            // above.
            areaView = (LinearLayout) convertView;

            // Get the elements
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // Get each element of the row
            areaName = viewHolder.areaName;
            areaCode = viewHolder.areaCode;
        }

        // Get the new data
        area = getItem(position);

        // Update view with new data
        areaName.setText(area.getName());
        areaCode.setText(area.getCode());

        return areaView;
    }

    /**
     * Class for a quick access to the elements of the custom view, which avoids new creations
     * of objects and speeds up the retrieving of the data
     */
    private static class ViewHolder {

        public final TextView areaName;
        public final TextView areaCode;

        private ViewHolder(TextView areaName, TextView areaCode) {
            this.areaName = areaName;
            this.areaCode = areaCode;
        }
    }
}
