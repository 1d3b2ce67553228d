package com.calviria.ijiazu.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calviria.ijiazu.R;

/**
 * Keeps the guide's dot indicator and start button in step with the ViewPager. Every selected page
 * refreshes the dots through initDots, and any page other than index 4 hides startBtn.
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	final GuideViewActivity activity;

	GuidePageChangeListener(GuideViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		activity.initDots(position);
		// On page 4, startBtn's visibility is left as it is; the scroll callbacks are empty.
		if (position != 4)
			activity.findViewById(R.id.startBtn).setVisibility(View.GONE);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
