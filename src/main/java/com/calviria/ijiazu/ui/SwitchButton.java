/*
 * On/off switch shown as two images from an inflated layout: changeState records the state and
 * makes exactly one image visible. Only the attribute-set constructor inflates the layout, so
 * changeState needs initViews to have run first.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;

public class SwitchButton extends RelativeLayout {

	private ImageView onImage;
	private ImageView offImage;
	private boolean state;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SwitchButton(Context context) {
		super(context);
	}

	public void initViews() {
		View switchButton = View.inflate(this.getContext(),
				R.layout.activity_setting_switch, this);
		Log.e("settingingintgggggasdf", switchButton.toString());
		onImage = (ImageView) switchButton.findViewById(R.id.iv_setting_on);
		offImage = (ImageView) switchButton.findViewById(R.id.iv_setting_off);

	}

	public void changeState(boolean isOn) {
		state = isOn;
		if (isOn) {
			onImage.setVisibility(View.VISIBLE);
			offImage.setVisibility(View.INVISIBLE);

		} else {
			onImage.setVisibility(View.INVISIBLE);
			offImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reports the last value passed to changeState, or false before any call, whatever images the
	 * layout shows.
	 */
	public boolean getState() {
		return state;
	}
}
