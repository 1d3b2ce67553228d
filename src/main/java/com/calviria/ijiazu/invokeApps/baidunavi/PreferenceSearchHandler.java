/*
 * Drives the search screen's loading indicator and no-network feedback from the messages posted to
 * it, running them on the thread whose looper the handler was built on. Message 1 hides the
 * loading layout and clears its animation, 2 shows it and starts the loading animation, 3 hides it
 * if shown and then cancels speech before speaking and toasting the no-internet text, and 4 hides
 * it only if it is visible. Any other code is ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.util.FoUtil;

class PreferenceSearchHandler extends Handler {
    final PreferenceSearchActivity activity;

    PreferenceSearchHandler(PreferenceSearchActivity preferenceSearchActivity) {
        this.activity = preferenceSearchActivity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Visibility is read once, before the switch.
        int visibility = this.activity.loadingLayout.getVisibility();
        switch (message.what) {
            // Hides the layout unconditionally, unlike cases 3 and 4, which first check the
            // visibility read above.
            case 1:
                this.activity.loadingLayout.setVisibility(View.GONE);
                this.activity.loadingIcon.clearAnimation();
                return;
            case 2:
                this.activity.loadingLayout.setVisibility(View.VISIBLE);
                // The animation is loaded from resources again on each show; clearAnimation in the
                // hide paths is what stops it.
                this.activity.loadingIcon.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.loading));
                return;
            case 3:
                if (visibility == View.VISIBLE) {
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.loadingIcon.clearAnimation();
                }
                // The cancel request is pushed first and the message second, so the voice manager
                // receives them in that order.
                IjiazuJokeTTSData ttsJokeData = new IjiazuJokeTTSData();
                ttsJokeData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
                VoiceLog.printLog("取消全部TTS播放");
                VoiceLog.printLog("PreferenceSearchActivity handlerSearch>SEARCH_NO_NET:VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceManager.getVoiceManager().pushData(ttsJokeData);
                // The text is fetched once for speech, and the toast uses the same resource by its
                // id.
                String noInternetText = this.activity.getApplicationContext().getResources().getString(R.string.no_internet);
                IjiazuJokeTTSData ttsJokeData2 = new IjiazuJokeTTSData();
                VoiceLog.printLog("joke消息:" + noInternetText);
                ttsJokeData2.describe = noInternetText;
                VoiceManager.getVoiceManager().pushData(ttsJokeData2);
                FoUtil.toast(this.activity.getApplicationContext(), R.string.no_internet);
                return;
            case 4:
                if (visibility == View.VISIBLE) {
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.loadingIcon.clearAnimation();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
