/*
 * Reacts to the result of initialising the navigation engine for one chosen POI. On success it
 * passes that POI to the owning NaviOperation's callStartNavi. On failure it speaks the
 * navi_sdk_init_failed prompt through StateAction instead.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ResultCallback;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;

class BaiduNaviResultCallback implements ResultCallback {

    private static final String LOG_TAG = "AnalyzeNavigate";

    /**
     * Both fields are final and set in the constructor, so the callback acts only on the POI it
     * was created with.
     */
    final NaviOperation owner;
    final PoiItem2 poi;

    BaiduNaviResultCallback(final NaviOperation owner, final PoiItem2 poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onResult(boolean isSuccess) {
        Log.d(LOG_TAG, "onResult " + isSuccess);
        if (isSuccess) {
            owner.callStartNavi(poi);
        } else {
            StateAction.getInstance().playStateCentenceFromResWithRevoke(NaviOperation.context,
                    R.string.navi_sdk_init_failed, false);
        }
    }
}
