/*
 * Handles a pick in the city dialog: the chosen city and the typed keyword start a city-scoped
 * search when both are non-empty, and the dialog is closed either way.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.calviria.ijiazu.util.FoUtil;

class SearchCityDialogItemListener implements AdapterView.OnItemClickListener {
    final PreferenceSearchActivity activity;
    final AlertDialog dialog;

    SearchCityDialogItemListener(PreferenceSearchActivity preferenceSearchActivity, AlertDialog alertDialog) {
        this.activity = preferenceSearchActivity;
        this.dialog = alertDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        String keyword = this.activity.keywordInput.getText().toString();
        // Position i indexes the activity's cityList, so the dialog's rows must follow that list's
        // order.
        String city = this.activity.cityList.get(i);
        if (!FoUtil.isEmptyString(keyword) && !FoUtil.isEmptyString(city)) {
            this.activity.searchInCity(city, keyword);
        }
        this.dialog.dismiss();
    }
}
