/*
 * Consumes the lookup of the saved company location. A PoiItem2 result goes to
 * NavigateCompanyRunnable on the main looper, which starts navigation. A failure opens the speech
 * view, sets fromAction to 12 and speaks str_scene_company_advice. TtsCompleteListener reads that
 * 12, together with a non-null naviInfo, when the prompt's playback ends.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechLog;

class NavigateCompanyDbListener implements IDBListener {

    private static final String LOG_TAG = "AnalyzeNavigate";

    final NaviOperation owner;
    final Activity activity;

    NavigateCompanyDbListener(final NaviOperation owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onResult(Object result, int errorCode, String errorMsg) {
        // A null result or one of any other type is ignored, so neither navigation nor a prompt
        // follows.
        if ((null != result) && (result instanceof PoiItem2)) {
            // The Handler is tied to the main looper, so the navigation start runs on the UI
            // thread whichever thread delivered the result.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new NavigateCompanyRunnable(this, result));
        }
    }

    @Override
    public void onFail() {
        SpeechLog.log(LOG_TAG, "navigateCompany onFail..");
        StateAction.getInstance().showView(activity);
        StateAction.currentService = 2;
        owner.fromAction = 12;
        StateView.getInstance().getHandler().sendEmptyMessage(21);
        StateView.getInstance().setPersonTitle(R.string.str_scene_company);
        StateAction.currentStep = 11;
        owner.postSpeakResource(R.string.str_scene_company_advice, true);
    }
}
