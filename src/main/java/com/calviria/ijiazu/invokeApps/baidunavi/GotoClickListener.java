/*
 * Starts navigation to one search result when its go button is clicked, logging the click first.
 * Each pager page builds its own listener bound to that page's Address, and the pager adapter
 * supplies the activity used as context.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;

class GotoClickListener implements View.OnClickListener {
    final Address address;
    final SearchResultPagerAdapter pagerAdapter;

    GotoClickListener(SearchResultPagerAdapter searchResultPagerAdapter, Address address) {
        this.pagerAdapter = searchResultPagerAdapter;
        this.address = address;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        VoiceLog.printLog("直接进入导航PoiSearchResultActivity> search_goto>onClick");
        NaviUtil.startNavi(this.address, this.pagerAdapter.activity);
    }
}
