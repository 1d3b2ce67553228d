/*
 * Keeps the indicator dots in IjiazuActivity.pointGroup in step with the ViewPager: the dot at
 * sequenceNumber is disabled and the dot at the new position is enabled.
 */
package com.calviria.ijiazu.activity;

import android.support.v4.view.ViewPager;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    final IjiazuActivity activity;
    public PageChangeListener(IjiazuActivity paramIjiazuActivity) {
        this.activity = paramIjiazuActivity;
    }
    public void onPageScrollStateChanged(int arg0) {
    }
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Runs on every scroll callback with the leftmost visible page index; pointGroup needs a
        // child for every page index.
        this.activity.pointGroup.getChildAt(this.activity.sequenceNumber).setEnabled(false);
        this.activity.sequenceNumber = arg0;
        this.activity.pointGroup.getChildAt(this.activity.sequenceNumber).setEnabled(true);
    }

    public void onPageSelected(int arg0) {
    }
}
