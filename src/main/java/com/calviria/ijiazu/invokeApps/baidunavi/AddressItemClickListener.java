/*
 * Handles a tap on a row of the address list by storing the matching Address as the activity's
 * selectedAddress and then asking the activity to return it through returnIfValid.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;
import android.widget.AdapterView;

import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;

import java.util.ArrayList;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final PreferenceSearchActivity activity;
    final ArrayList addresses;

    AddressItemClickListener(PreferenceSearchActivity preferenceSearchActivity, ArrayList addresses) {
        this.activity = preferenceSearchActivity;
        this.addresses = addresses;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A missing or empty list means there is nothing to select, so the tap is ignored and the
        // selection is left unchanged.
        if (this.addresses == null || this.addresses.size() <= 0) {
            return;
        }
        this.activity.selectedAddress = (Address) this.addresses.get(i);
        this.activity.returnIfValid();
    }
}
