/*
 * Confirms a removal from the offline-map dialog. It sends a delete message to the adapter's
 * handler, sets the affected entries to status 1, refreshes the list and closes the dialog. Group
 * 0, child 0 is treated as the current city's entry, so when the current city is affected, both
 * that entry and its copy in a province group are updated.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Message;
import android.view.View;

import java.util.List;

class ConfirmDialogListener implements View.OnClickListener {
    final int level;
    final int position;
    final OfflineCityItem city;
    final MapExpandListAdapter adapter;

    ConfirmDialogListener(MapExpandListAdapter adapter, int level, int position, OfflineCityItem city) {
        this.adapter = adapter;
        this.level = level;
        this.position = position;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        // Level 1 covers a whole group, and code 1002 makes the handler call deleteCity with
        // false. For example, a group of four children where one has currentCityId sets all four
        // to 1, and also sets group 0, child 0.
        if (level == 1) {
            msg.what = 1002;
            msg.obj = adapter.cities.get(position);
            adapter.handler.sendMessage(msg);

            int end = adapter.cities.get(position).getChildItems().size();
            for (int i = 0; i < end; i++) {
                OfflineCityItem item = adapter.cities.get(position).getChildItems().get(i);
                item.setmStatus(1);
                if (item.getCityId() == OfflineMapActivity.currentCityId) {
                    adapter.cities.get(0).getChildItems().get(0).setmStatus(1);
                }
            }
        } else {

            // For the current city, a position of 0 or below means the group 0 copy was chosen, so
            // the first match in groups 1 onward is marked. Any other position marks group 0,
            // child 0.
            if (city.getCityId() == OfflineMapActivity.currentCityId) {
                if (position <= 0) {
                    boolean detect = false;
                    int len = adapter.cities.size();
                    for (int i = 1; i < len; i++) {
                        List<OfflineCityItem> proviceItems = adapter.cities.get(i).getChildItems();
                        for (int j = 0; j < proviceItems.size(); j++) {
                            if (proviceItems.get(j).getCityId() == OfflineMapActivity.currentCityId) {
                                proviceItems.get(j).setmStatus(1);
                                detect = true;
                                break;
                            }
                        }
                        if (detect) {
                            break;
                        }
                    }
                } else {
                    adapter.cities.get(0).getChildItems().get(0).setmStatus(1);
                }
            }

            // Code 1001 makes the handler call deleteCity with true for this city.
            msg.what = 1001;
            msg.obj = city;
            adapter.handler.sendMessage(msg);
            
            // A position above 1 also marks the first child of the group at that index.
            if (position > 1) {
                adapter.cities.get(position).getChildItems().get(0).setmStatus(1);
            }
            city.setmStatus(1);
        }

        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();
    }

}
