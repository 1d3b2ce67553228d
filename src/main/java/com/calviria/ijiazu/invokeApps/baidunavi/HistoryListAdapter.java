/*
 * Shows the activity's search history with one entry per row, reading the activity's searchHistory
 * list directly on every call. Rows are inflated once and then recycled, with their
 * HistoryViewHolder kept as the view tag.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;

class HistoryListAdapter extends BaseAdapter {
    final PreferenceSearchActivity activity;

    HistoryListAdapter(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // Count and rows share the activity's list, so the entry shown at position i is
        // searchHistory.get(i) at the moment the row is drawn.
        return this.activity.searchHistory.size();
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
        HistoryViewHolder historyViewHolder;
        if (view == null) {
            historyViewHolder = new HistoryViewHolder(this.activity);
            view = View.inflate(this.activity, R.layout.poisearch_hitory_item_activity, null);
            historyViewHolder.nameView = (TextView) view.findViewById(R.id.tv_search_itme_name);
            view.setTag(historyViewHolder);
        } else {
            historyViewHolder = (HistoryViewHolder) view.getTag();
        }
        if (this.activity.searchHistory == null || this.activity.searchHistory.size() == 0) {
            return null;
        }
        // An index past the end of the list, possible if the history shrinks between counting and
        // drawing, is caught here and the row is returned unchanged.
        try {
            historyViewHolder.nameView.setText(this.activity.searchHistory.get(i));
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
    }
}
