/*
 * Same routing as PoiSearchCallback, kept as a separate type. Found POIs are passed to the owner's
 * dispatchNaviInfos. An error, with its type and message unused, goes to StateAction's
 * doNaviSearchPoiFailure.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.control.PoiSearchListener;

import java.util.List;

class PoiSearchRetryCallback implements PoiSearchListener {

    final NaviOperation owner;

    PoiSearchRetryCallback(final NaviOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onSearchError(final int type, final String msg) {
        StateAction.getInstance().doNaviSearchPoiFailure(NaviOperation.context);
    }

    @Override
    public void onPoiSearch(final List<PoiItem2> result) {
        owner.dispatchNaviInfos(result);
    }
}
