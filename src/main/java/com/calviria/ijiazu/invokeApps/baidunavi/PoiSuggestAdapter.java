/*
 * Shows the POI search activity's poiNames list as plain single-line suggestions. It reads the
 * list from the activity on each call and recycles rows through a PoiSuggestViewHolder stored in
 * the view tag.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

class PoiSuggestAdapter extends BaseAdapter {
    final PoiSearchActivity activity;

    PoiSuggestAdapter(PoiSearchActivity poiSearchActivity) {
        this.activity = poiSearchActivity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.activity.poiNames.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        PoiSuggestViewHolder poiSuggestViewHolder;
        if (view == null) {
            poiSuggestViewHolder = new PoiSuggestViewHolder(this.activity);
            // Uses the same suggestion item layout that HighlightSuggestAdapter inflates, so both
            // suggestion lists look alike.
            view = View.inflate(this.activity, R.layout.poisearch_suggest_item_activity, null);
            poiSuggestViewHolder.nameView = (TextView) view.findViewById(R.id.tv_search_itme_name);
            view.setTag(poiSuggestViewHolder);
        } else {
            poiSuggestViewHolder = (PoiSuggestViewHolder) view.getTag();
        }
        if (this.activity.poiNames == null) {
            view = null;
        } else {
            String str = this.activity.poiNames.get(i);
            // No highlighting is applied: the name is set as plain text, whereas
            // HighlightSuggestAdapter colours the keyword.
            poiSuggestViewHolder.nameView.setText(str);
        }
        return view;
    }
}
