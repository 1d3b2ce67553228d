/*
 * Supplies one text row per string in the activity's suggestList. Each inflated row keeps a holder
 * in its view tag, so a recycled row reuses its TextView.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

class SuggestListAdapter extends BaseAdapter {

    final PoiSearchActivity activity;
    
    SuggestListAdapter(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.suggestList.size();
    }

    /**
     * Returns the boxed position, not the suggestion string at that index.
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
        SuggestViewHolder holder;

        // On first use a row inflates the layout and caches its TextView in the holder tag. A
        // recycled row takes that holder back instead of searching the view again.
        if (null == convertView) {
            holder = new SuggestViewHolder(activity);

            convertView = View.inflate(activity, R.layout.poisearch_suggest_item_activity, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_search_itme_name);
            convertView.setTag(holder);
        } else {
            holder = (SuggestViewHolder) convertView.getTag();
        }

        // When there is no list, the row view is dropped and null is returned.
        if (null == activity.suggestList) {
            convertView = null;
        } else {
            String item = activity.suggestList.get(position);
            holder.textView.setText(item);
        }
        return convertView;
    }
}
