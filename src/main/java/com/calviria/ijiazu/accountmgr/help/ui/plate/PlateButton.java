/*
 * Custom view that inflates one plate-number item layout into itself and shows a single string on
 * its inner text view. updateScene stores the string, which getViewTxt returns later. It also
 * forwards taps on the text view to the caller's listener, passing this button rather than the
 * text view as the clicked view, so the caller can read the text back.
 */
package com.calviria.ijiazu.accountmgr.help.ui.plate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.util.FoUtil;

public class PlateButton extends RelativeLayout {

	private View view;
	private TextView tv_str;
	private boolean isSelected;
	private String txt;

	public PlateButton(Context context) {
		super(context);
		isSelected = false;
		init();
	}

	public PlateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		isSelected = false;
		init();
	}

	public PlateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		isSelected = false;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot false returns the item view itself, so it is added by hand
		// on the next line; init runs in every constructor, so tv_str is set before any
		// updateScene call.
		view = inflater.inflate(R.layout.persioncenter_platenumber_item, this, false);
		addView(view);
		tv_str = (TextView) view.findViewById(R.id.tv_str);
	}

	public void updateScene(final OnLongClickListener clickLongListener, final OnClickListener clickListener, String str){
		this.txt=str;
		// An empty string leaves the button blank and not clickable, but a listener set by an
		// earlier call stays on the text view.
		if(FoUtil.isEmptyString(str)){
			this.setClickable(false);
			tv_str.setText("");
		}else{
			this.setClickable(true);
			this.tv_str.setText(str);
			tv_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					isClick(clickListener);
				}
			});
			this.setVisibility(View.VISIBLE);
		}
	}

	private void isClick(OnClickListener clickListener) {
		// The outer button, not the tapped TextView, is passed as the source.
		clickListener.onClick(PlateButton.this);
	}
	
	public String getViewTxt(){
		
		return txt;
		
	}

	public boolean isSelected() {
		return isSelected;
	}

}
