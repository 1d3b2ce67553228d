/*
 * View pager whose swiping can be turned off with setScrollEnable. While it is disabled, the pager
 * neither intercepts nor handles touch events, so swipes do not change pages and the events are
 * left to its children.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private boolean isCanScroll = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isCanScroll) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	public void setScrollEnable(boolean scrollEnable) {
		isCanScroll = scrollEnable;
	}

}
