/*
 * Holds one contact row's number icon, name and number views, which ResultAdapter keeps in the
 * row's tag so a recycled row can be rebound.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.widget.ImageView;
import android.widget.TextView;

class CallViewHolder
{
	final StateView speechView;

	ImageView image;

	TextView name;

	TextView number;

	CallViewHolder(StateView speechView)
	{
		this.speechView = speechView;
	}
}
