/*
 * Touch listener for a link row: on press and on release it sets the press-colour background on
 * its layout, and on release it also opens the item's link.
 */
package com.calviria.ijiazu.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calviria.ijiazu.R;

class BuyLinkItemTouchListener implements View.OnTouchListener {
	final BuyLinkItemView item;
	final LinearLayout layout;
	
	BuyLinkItemTouchListener(BuyLinkItemView item, LinearLayout layout) { this.item = item; this.layout = layout; }
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			layout.setBackground(item.getResources().getDrawable(R.color.setup_press_color));
			break;
		case MotionEvent.ACTION_UP:
			layout.setBackground(item.getResources().getDrawable(R.color.setup_press_color));
			item.openLink();
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the view's own click handling does not run for
		// these touches.
		return true;
	}
}
