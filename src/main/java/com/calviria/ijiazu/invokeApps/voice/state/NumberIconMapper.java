/*
 * Maps a number to its state number drawable. 2, 3 and 4 each get their own icon, and any other
 * value, including 1, 0 or 5, falls back to state_number_01.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import com.calviria.ijiazu.R;

public class NumberIconMapper {

	public static int getNumberIcon(int i) {
		int iconDrawable = R.drawable.state_number_01;
		switch (i) {
		case 2:
			iconDrawable = R.drawable.state_number_02;
			break;
		case 3:
			iconDrawable = R.drawable.state_number_03;
			break;
		case 4:
			iconDrawable = R.drawable.state_number_04;
			break;
		default:
			break;
		}
		return iconDrawable;
	}
}
