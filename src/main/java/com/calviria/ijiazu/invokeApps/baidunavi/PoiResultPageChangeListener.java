/*
 * Keeps the map markers, page dots and selected address in step with the result pager. While a
 * page scrolls, the marker at the current index is reset to the normal icon, the new page's marker
 * gets the selected icon, the dots follow when enabled, and the matching Address is passed to the
 * activity's selectAddress.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.Marker;

class PoiResultPageChangeListener implements ViewPager.OnPageChangeListener {
    final PoiSearchResultActivity activity;

    PoiResultPageChangeListener(PoiSearchResultActivity poiSearchResultActivity) {
        this.activity = poiSearchResultActivity;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int i) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int i, float f, int i2) {
        if (this.activity.markers == null || this.activity.markers.size() == 0) {
            return;
        }
        // Markers, dot children and addresses are all read at page position i, so their order must
        // match the pager's pages.
        Marker marker = this.activity.markers.get(i);
        this.activity.markers.get(this.activity.currentIndex).setIcon(this.activity.normalIcon);
        marker.setIcon(this.activity.selectedIcon);
        if (this.activity.dotsEnabled) {
            this.activity.dotsLayout.getChildAt(this.activity.currentIndex).setEnabled(false);
        }
        this.activity.currentIndex = i;
        if (this.activity.dotsEnabled) {
            this.activity.dotsLayout.getChildAt(i).setEnabled(true);
        }
        if (this.activity.addresses != null) {
            this.activity.selectAddress(this.activity.addresses.get(i));
        }
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int i) {
    }
}
