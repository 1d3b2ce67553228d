/*
 * Recycles the shared PlayerState cover if it is still live, clears that reference so later users
 * see null, then finishes the given activity.
 */
package com.calviria.ijiazu.huodong;

import android.view.View;

import com.calviria.ijiazu.config.PlayerState;

class CloseClickListener implements View.OnClickListener {
	final ShowActionImageActivity activity;
	
	CloseClickListener(ShowActionImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (PlayerState.cover != null && !PlayerState.cover.isRecycled()) {
			PlayerState.cover.recycle();
		}
		PlayerState.cover = null;
		activity.finish();
	}

 
}
