/*
 * Receives the start result of scene-POI navigation for a NaviOperation. Success is only logged.
 * An error is logged twice, voiced to the user, and then the speech view is closed.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.speech.log.SpeechLog;
import com.calviria.ijiazu.util.FoUtil;

class NaviToScenePoiCallback implements NaviStartListener {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;

    NaviToScenePoiCallback(final NaviOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onNaviSuccess() {
        SpeechLog.log(LOG_TAG, "naviToScenePoi onSuccess.. ");
    }

    @Override
    public void onNaviError(int code, int naviType, String txt) {
        FoUtil.printErrorLog(LOG_TAG + " callStartNavi() errorCode:" + code + " errorTxt:" + txt);
        SpeechLog.log(LOG_TAG, "naviToScenePoi onFail.. errorCode : " + code + ", naviType : "
                + naviType + ", errorTxt : " + txt);
        // An empty error text falls back to the generic navi_sdk_init_failed string, so either
        // branch speaks something before the view closes.
        if (FoUtil.isEmpty(txt)) {
            owner.speakResource(R.string.navi_sdk_init_failed);
        } else {
            owner.speakText(txt);
        }
        StateAction.getInstance().closeView(false);
    }
}
