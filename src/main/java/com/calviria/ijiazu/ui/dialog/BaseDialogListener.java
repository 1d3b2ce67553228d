/*
 * Callbacks a dialog uses to report a confirmed choice, an item selection, or cancellation.
 */
package com.calviria.ijiazu.ui.dialog;

public interface BaseDialogListener {
	public void onYesClick(int position,Object object);
	
	public void onSelectItem(int position, Object object);
	
	public void onCancelClick();
}
