/*
 * Per-row cache of the text view that ChatAdapter fills, plus which side the row was built for.
 */
package com.calviria.ijiazu.invokeApps.voice.chat;

import android.widget.TextView;

class ViewHolder {
	public TextView contentText;
	public boolean isLeft = true;
}
