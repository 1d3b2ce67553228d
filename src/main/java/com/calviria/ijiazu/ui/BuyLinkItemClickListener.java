/*
 * Opens the stored item's link on any click, whatever view is passed in.
 */
package com.calviria.ijiazu.ui;

import android.view.View;

class BuyLinkItemClickListener implements View.OnClickListener {
	final BuyLinkItemView item;
	
	BuyLinkItemClickListener(BuyLinkItemView item) { this.item = item; }
	
	@Override
	public void onClick(View v) {
		item.openLink();
	}
}
