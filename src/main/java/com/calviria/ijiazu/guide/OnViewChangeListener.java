/*
 * Callback interface that reports a view change as an integer view value.
 */
package com.calviria.ijiazu.guide;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
