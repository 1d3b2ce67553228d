/*
 * Records taps on the selection list by appending the row's name to the activity's selected list.
 * Tapping the same row twice adds it twice.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener{
	final FCListActivity activity;

	ItemClickListener(FCListActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedFcs.add(activity.names[position]);
	}
}
