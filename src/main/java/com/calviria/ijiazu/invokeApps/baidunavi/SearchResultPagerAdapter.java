/*
 * Builds one pager page per search result in the POI result activity, showing its name, address
 * and distance from the start point, with a go button wired to navigate there. Pages are inflated
 * on demand, added to the container and used as their own key object, so isViewFromObject is a
 * reference check and destroyItem just removes the view.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;

class SearchResultPagerAdapter extends PagerAdapter {
    final PoiSearchResultActivity activity;

    SearchResultPagerAdapter(PoiSearchResultActivity poiSearchResultActivity) {
        this.activity = poiSearchResultActivity;
    }

    @Override // android.support.v4.view.PagerAdapter
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override // android.support.v4.view.PagerAdapter
    public int getCount() {
        // The page count follows the activity's addresses list, the same list that the page change
        // listener indexes.
        return this.activity.addresses.size();
    }

    @Override // android.support.v4.view.PagerAdapter
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Address address = this.activity.addresses.get(i);
        if (address == null) {
            return null;
        }
        if (this.activity.addresses == null) {
            return null;
        }
        View pageView = View.inflate(this.activity, R.layout.search_result_list_item, null);
        TextView nameView = (TextView) pageView.findViewById(R.id.tv_address3);
        TextView distanceView = (TextView) pageView.findViewById(R.id.tv_address2);
        TextView addressView = (TextView) pageView.findViewById(R.id.tv_address1);
        pageView.findViewById(R.id.tv_goto).setOnClickListener(new GotoClickListener(this, address));
        // formatDistance takes the start address that NaviUtil returns and this result; a "km"
        // suffix is appended to its output, so a value of 3.2 shows as 3.2km.
        String distance = NaviUtil.formatDistance(NaviUtil.getStartAddress(), address) + "km";
        String addressText = address.getAddress();
        String name = address.getName();
        distanceView.setText(distance);
        addressView.setText(addressText);
        nameView.setText(name);
        viewGroup.addView(pageView);
        return pageView;
    }

    @Override // android.support.v4.view.PagerAdapter
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
