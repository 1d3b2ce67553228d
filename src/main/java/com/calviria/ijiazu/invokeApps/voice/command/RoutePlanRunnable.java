/*
 * Deferred task that logs and then starts scene navigation to the POI captured at construction.
 * Unlike NaviToPoiRunnable, it does not rebuild its POI from the owner's naviInfo.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.speech.log.SpeechLog;

class RoutePlanRunnable implements Runnable {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;
    final PoiItem2 poi;

    RoutePlanRunnable(final NaviOperation owner, final PoiItem2 poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void run() {
        SpeechLog.log(LOG_TAG, " RoutePlan start navi ");
        owner.naviToScenePoi(poi);
    }
}
