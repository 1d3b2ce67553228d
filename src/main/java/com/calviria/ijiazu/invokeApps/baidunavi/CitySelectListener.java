/*
 * Reacts to a tap in the city-choice dialog by reading the typed keyword and the tapped city from
 * the activity, passing both to the activity's city search, and then dismissing the dialog it was
 * built with.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.calviria.ijiazu.util.FoUtil;

class CitySelectListener implements AdapterView.OnItemClickListener {
    final AlertDialog dialog;
    final PoiSearchActivity activity;
    
    CitySelectListener(PoiSearchActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String keyWord = activity.searchInput.getText().toString();
        // The tapped position indexes cityList directly, so the dialog must list its cities in the
        // same order as that list.
        String cityName = activity.cityList.get(position);
        // Searches only when both the keyword and the chosen city are non-empty. The dialog closes
        // in every case.
        if (!FoUtil.isEmptyString(keyWord) && !FoUtil.isEmptyString(cityName)) {
            activity.searchWithCity(cityName,keyWord);
        }

        dialog.dismiss();
    }
}
