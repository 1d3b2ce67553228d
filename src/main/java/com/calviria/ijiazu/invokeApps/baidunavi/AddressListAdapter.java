/*
 * Feeds a list of Address objects to a list view, showing each one's name and street address in a
 * two-line row. Rows are recycled through an AddressViewHolder stored as the view's tag, so each
 * layout is inflated and searched for its text views only once.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;

import java.util.ArrayList;

class AddressListAdapter extends BaseAdapter {
    final PreferenceSearchActivity activity;
    /**
     * The constructor keeps the caller's list itself, so the row count follows later changes made
     * to that list.
     */
    private ArrayList<Address> addresses;

    public AddressListAdapter(PreferenceSearchActivity preferenceSearchActivity, ArrayList addresses) {
        this.activity = preferenceSearchActivity;
        this.addresses = addresses;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.addresses.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        // Returns the boxed position, not the Address; the click listener reads addresses from its
        // own list instead.
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddressViewHolder addressViewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag.
        if (view == null) {
            addressViewHolder = new AddressViewHolder(this.activity);
            view = View.inflate(this.activity, R.layout.prefersearch_suggest_item_activity, null);
            addressViewHolder.nameView = (TextView) view.findViewById(R.id.tv_search_itme_name);
            addressViewHolder.addressView = (TextView) view.findViewById(R.id.tv_search_itme_address);
            view.setTag(addressViewHolder);
        } else {
            addressViewHolder = (AddressViewHolder) view.getTag();
        }
        if (this.addresses == null || this.addresses.size() == 0) {
            return null;
        }
        // Failures while reading or binding are printed and the row is still returned, possibly
        // still showing text from its earlier use.
        try {
            String name = this.addresses.get(i).getName();
            String address = this.addresses.get(i).getAddress();
            addressViewHolder.nameView.setText(name);
            addressViewHolder.addressView.setText(address);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }
    }
}
