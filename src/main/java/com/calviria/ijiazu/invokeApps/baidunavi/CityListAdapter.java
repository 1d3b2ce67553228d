/*
 * Supplies one text row per string in the activity's cityList. Each inflated row keeps a holder in
 * its view tag, so a recycled row reuses its TextView.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

class CityListAdapter extends BaseAdapter {
    
    final PoiSearchActivity activity;

    CityListAdapter(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.cityList.size();
    }

    /**
     * Returns the boxed position, not the city string at that index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;

        // On first use a row inflates the layout and caches its TextView in the holder tag. A
        // recycled row takes that holder back instead of searching the view again.
        if (null == convertView) {
            holder = new CityViewHolder(activity);

            convertView = View.inflate(activity, R.layout.search_city_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_search_city_item);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // When there is no list, the row view is dropped and null is returned.
        if (null == activity.cityList) {
            convertView = null;
        } else {
            holder.textView.setText(activity.cityList.get(position));
        }
        return convertView;
    }
}
