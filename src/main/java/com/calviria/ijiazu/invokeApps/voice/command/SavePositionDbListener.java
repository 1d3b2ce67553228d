/*
 * Confirms a saved company location. On success it speaks str_scene_save_company,
 * str_scene_navi_prepare and the POI name through the owner's postSpeakText. onResult only logs
 * the error code and message, and onFail does nothing.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.speech.log.SpeechLog;

class SavePositionDbListener implements IDBListener {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;
    final PoiItem2 poi;

    SavePositionDbListener(NaviOperation owner, PoiItem2 poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onSuccess() {
        SpeechLog.log(LOG_TAG, "savePosition onSuccess ");
        // Example: with the two strings S and P and a POI named N, the spoken text is "S,PN", with
        // no separator between P and the name.
        String tips = NaviOperation.context.getResources().getString(R.string.str_scene_save_company)
                + "," + NaviOperation.context.getResources().getString(R.string.str_scene_navi_prepare)
                + poi.getName();
        owner.postSpeakText(tips, true);
    }

    @Override
    public void onResult(Object result, int errorCode, String errorMsg) {
        SpeechLog.log(LOG_TAG, "savePosition onResult errorCode : " + errorCode + ", errorMsg : " + errorMsg);
    }

    @Override
    public void onFail() {
    }
}
