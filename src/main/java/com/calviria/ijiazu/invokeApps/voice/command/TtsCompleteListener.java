/*
 * Playback observer for NaviOperation's prompts that decides what happens after a prompt, keyed on
 * the owner's fromAction and its naviInfo and pendingNaviInfo fields. All the branching is in
 * onCancel2. It can queue navigation to the stored POI, initialise the engine before a home or
 * company jump, resume pending navigation, or hand control back to SpeechActionController. The
 * other callbacks reset fromAction to 0, which sends a later onCancel2 to the fallback.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.control.NaviControl;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviEngineInitializer;
import com.calviria.ijiazu.speech.log.SpeechLog;

class TtsCompleteListener implements PlaybackObserver {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;

    TtsCompleteListener(NaviOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onStart2(int code, String txt) {
        SpeechLog.log(LOG_TAG, " onStart ");
    }

    @Override
    public void onComplete2(int code, String txt) {
        SpeechLog.log(LOG_TAG, " onError ");
        owner.fromAction = 0;
    }

    @Override
    public void onError2(int code, String txt) {
        SpeechLog.log(LOG_TAG, " onCancel ");
        owner.fromAction = 0;

    }

    @Override
    public void onCancel2(int code, String txt) {
        SpeechLog.log(LOG_TAG, " onComplete  txt : " + txt);
        SpeechLog.log(LOG_TAG, " onComplete  fromAction : " + owner.fromAction);
        SpeechLog.log(LOG_TAG, " onComplete  tempSceneNaviInfo : " + owner.pendingNaviInfo);
        // Covers values 11 and 12, which the home and company db failure paths set; naviInfo must
        // also be non-null.
        if ((null != owner.naviInfo) && ((owner.fromAction == 12) ||
                (owner.fromAction == 11))) {
            SpeechLog.log(LOG_TAG, " onComplete  tempAddr ss ... ");
            // Cleared before posting, so a second callback cannot re-enter this branch.
            owner.fromAction = 0;
            if (null == owner.naviInfo) {
                Log.d(LOG_TAG, "***  CCC naviToScenePoi naviInfo is null");
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // Navigation runs later on the main looper, while the speech view closes right away.
            handler.post(new NaviToPoiRunnable(this));
            StateAction.getInstance().closeView(false);
        } else if (owner.fromAction == 13) {
            // the Baidu navigation engine has to be initialised first
            if (2016010401 == NaviControl.getNaviAppType()) {
                // For value 13, an app type of 2016010401 hands completion to
                // NaviHomeResultCallback; any other type calls singleClick directly.
                NaviEngineInitializer.initEngine(NaviOperation.context, new NaviHomeResultCallback(this));
            } else {
                owner.fromAction = 0;
                owner.navigator.singleClick(NaviOperation.context);
            }
        } else if (owner.fromAction == 14) {
            // Value 14 is the company counterpart, using NaviCompanyResultCallback and
            // doubleClick.
            SpeechLog.log(LOG_TAG, " onComplete  NAVI_COMPANY ... ");
            if (2016010401 == NaviControl.getNaviAppType()) {
                NaviEngineInitializer.initEngine(NaviOperation.context, new NaviCompanyResultCallback(this));
            } else {
                owner.fromAction = 0;
                owner.navigator.doubleClick(NaviOperation.context);
            }
        } else if ((owner.pendingNaviInfo != null) && (owner.fromAction == 15)) {
            SpeechLog.log(LOG_TAG, " onComplete  tempSceneNaviInfo ... ");
            owner.fromAction = 0;
            // Value 15 resumes navigation to pendingNaviInfo and then drops it, so it is used only
            // once.
            owner.doNavi(owner.pendingNaviInfo);
            owner.pendingNaviInfo = null;
        } else if ((owner.fromAction == 16) && (null != owner.naviInfo)) {
            // Value 16 with a non-null naviInfo only logs and starts nothing.
            SpeechLog.log(LOG_TAG, " onComplete  FROM_NORMAL ... ");
        } else {
            SpeechLog.log(LOG_TAG, " onComplete  SpeechActionController ... ");
            // Fallback: uses the live activity instance, or the application context when it is
            // null, then invokes voice with codes 101 and 301.
            Context activity = IjiazuActivity.instance;
            if (null == activity) {
                activity = IjiazuApp.getContext();
            }
            SpeechActionController.getInstance().invokeVoice(activity,
                    101,
                    301, null, true);
        }
    }

    @Override
    public void onAllComplete(int sourceResult) {
        SpeechLog.log(LOG_TAG, " onAllComplete ");
        owner.fromAction = 0;
    }
}
