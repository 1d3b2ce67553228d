/*
 * Reports the outcome of starting navigation to the home POI. On success it logs and closes the
 * speech view. On error it logs the code, type and text, voices the error through the owning
 * NaviOperation, and also closes the view.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.speech.log.SpeechLog;
import com.calviria.ijiazu.util.FoUtil;

class NavigateHomeNaviCallback implements NaviStartListener {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NavigateHomeRunnable owner;

    NavigateHomeNaviCallback(final NavigateHomeRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onNaviSuccess() {
        SpeechLog.log(LOG_TAG, "navigateHome onSuccess");
        StateAction.getInstance().closeView(false);
    }

    @Override
    public void onNaviError(int code, int naviType, String txt) {
        SpeechLog.log(LOG_TAG, "navigateHome code : " + code + ", type : "
                + naviType + " txt : " + txt);
        // A blank error text is never passed to speakText; the generic navi_sdk_init_failed
        // resource is spoken instead.
        if (FoUtil.isEmpty(txt)) {
            owner.owner.owner.speakResource(R.string.navi_sdk_init_failed);
        } else {
            owner.owner.owner.speakText(txt);
        }
        StateAction.getInstance().closeView(false);
    }

}
