/*
 * Chooses a state number drawable resource for a number from 1 to 4.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import com.calviria.ijiazu.R;

public class StateTools {

	public static int getImageResID(int number) {

		// This default covers every other number, so getImageResID(0) or getImageResID(7) returns
		// state_number_01.
		int resId = R.drawable.state_number_01;
		switch (number) {
		case 1:
			resId = R.drawable.state_number_01;
			break;
		case 2:
			resId = R.drawable.state_number_02;
			break;
		case 3:
			resId = R.drawable.state_number_03;
			break;
		case 4:
			resId = R.drawable.state_number_04;
			break;
		}
		return resId;
	}
}
