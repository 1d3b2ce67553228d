/*
 * Click listener that calls openLink on the item it was built with, whichever view was clicked.
 */
package com.calviria.ijiazu.ui;

import android.view.View;

class BuyLinkIconClickListener implements View.OnClickListener {
	final BuyLinkItemView item;
	
	BuyLinkIconClickListener(BuyLinkItemView item) { this.item = item; }
	
	@Override
	public void onClick(View v) {
		item.openLink();
	}
}
