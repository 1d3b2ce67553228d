/*
 * Routes taps on the guide pages' buttons. Each next button moves the ViewPager to the following
 * page index, 1 to 4. tv_no_jignlign and tv_guide5_ok both leave the guide through gotoMainPager.
 */
package com.calviria.ijiazu.activity;

import android.util.Log;
import android.view.View;

import com.calviria.ijiazu.R;

class GuideClickListener implements View.OnClickListener {
	final GuideViewActivity activity;

	GuideClickListener(GuideViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// A view with any other id matches no case and nothing happens.
		switch (v.getId()) {
		case R.id.tv_connect_hardware:
			Log.e("GuideViewActivity", "进入下一步");
			// 切换到第二页引导
			activity.viewPager.setCurrentItem(1);
			break;
		case R.id.tv_no_jignlign:
			activity.gotoMainPager();
			break;
		case R.id.tv_guide2_next:
			activity.viewPager.setCurrentItem(2);
			break;
		case R.id.tv_guide3_next:
			activity.viewPager.setCurrentItem(3);
			break;
		case R.id.tv_guide4_next:
			activity.viewPager.setCurrentItem(4);
			break;
		case R.id.tv_guide5_ok:
			activity.gotoMainPager();
			break;
		}
	}
}
