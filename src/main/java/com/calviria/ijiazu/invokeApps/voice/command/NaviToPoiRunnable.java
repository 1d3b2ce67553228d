/*
 * Main-thread task queued by TtsCompleteListener. It copies the location fields of the owner's
 * naviInfo into a new PoiItem2, starts scene navigation to it, and then clears naviInfo.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.speech.log.SpeechLog;

class NaviToPoiRunnable implements Runnable {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final TtsCompleteListener owner;

    NaviToPoiRunnable(TtsCompleteListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SpeechLog.log(LOG_TAG, " RoutePlan start navi ");
        PoiItem2 poi = new PoiItem2();
        // naviInfo must be non-null when this task runs, because each of these reads dereferences
        // it.
        poi.x = owner.owner.naviInfo.x;
        poi.y = owner.owner.naviInfo.y;
        poi.latLng = owner.owner.naviInfo.latLng;
        poi.cityCode = owner.owner.naviInfo.cityCode;
        poi.isBaiduSearchEnd = owner.owner.naviInfo.isBaiduSearchEnd;
        owner.owner.naviToScenePoi(poi);
        // Cleared after the hand-off, so a later completion finds naviInfo null and does not take
        // the home/company branch again.
        owner.owner.naviInfo = null;
    }
}
