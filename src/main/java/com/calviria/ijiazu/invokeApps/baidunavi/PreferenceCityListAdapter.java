/*
 * A BaseAdapter for PreferenceSearchActivity's city list. Each call reads activity.cityList again,
 * and recycled rows cache their TextView in a PreferenceCityViewHolder kept as the view tag.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

/**
 * Shows the activity's cityList as one name per row, reading the list again on each call.
 */
class PreferenceCityListAdapter extends BaseAdapter {
    final PreferenceSearchActivity activity;

    PreferenceCityListAdapter(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The count is read live from the activity, so replacing or changing cityList shows on the
        // next layout pass.
        return this.activity.cityList.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Returns the position, not the city name.
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The id is simply the position, matching getItem.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        PreferenceCityViewHolder cityViewHolder;
        // A new row is inflated only when there is no view to recycle. Otherwise the holder is
        // taken from the tag set here.
        if (view == null) {
            cityViewHolder = new PreferenceCityViewHolder(this.activity);
            view = View.inflate(this.activity, R.layout.search_city_item, null);
            cityViewHolder.nameView = (TextView) view.findViewById(R.id.tv_search_city_item);
            view.setTag(cityViewHolder);
        } else {
            cityViewHolder = (PreferenceCityViewHolder) view.getTag();
        }
        // An empty or null list yields no row view.
        if (this.activity.cityList == null || this.activity.cityList.size() == 0) {
            return null;
        }
        try {
            cityViewHolder.nameView.setText(this.activity.cityList.get(i));
            return view;
        } catch (Exception e) {
            // If get(i) throws, for example when the list shrank after the count was read, the row
            // keeps whatever text it last showed.
            e.printStackTrace();
            return view;
        }
    }
}
