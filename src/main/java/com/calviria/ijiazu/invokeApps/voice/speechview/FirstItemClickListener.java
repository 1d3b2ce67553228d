/*
 * Forwards a tapped list row to performSelection on the speech view, adding one because the
 * adapter gives zero-based positions while choices are numbered from one, so row 0 becomes choice
 * 1.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.widget.AdapterView;

class FirstItemClickListener implements AdapterView.OnItemClickListener
{
	final StateView speechView;

	final android.app.Activity activity;

	FirstItemClickListener(StateView speechView, android.app.Activity activity)
	{
		this.speechView = speechView;
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, android.view.View view,
			int position, long id)
	{
		// 序号从 1 开始
		speechView.performSelection(activity, position + 1);
	}
}
