/*
 * Drives the search screen's loading indicator and failure feedback by message code. Code 2 shows
 * the loading view and starts its animation, and 1 hides it. Code 3 reports no network and 4 no
 * results, and each first hides the indicator if it is still shown. SearchTimeoutRunnable sends 4
 * only while the indicator is visible.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.util.FoUtil;

class SearchHandler extends Handler {
    final PoiSearchActivity activity;
    
    SearchHandler(PoiSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Codes 1 and 2 use loadingView and loadingIcon without a null check, so both views
            // must already be set.
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                activity.loadingIcon.clearAnimation();
                break;
            case 2:
                activity.loadingView.setVisibility(View.VISIBLE);
                // The animation is loaded again each time the indicator is shown.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loading);
                activity.loadingIcon.startAnimation(animation);
                break;
            case 3:
                if (null != activity.loadingView && activity.loadingView.getVisibility() == View.VISIBLE) {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.loadingIcon.clearAnimation();
                }
                // Speech takes two pushes to the voice manager: first an item whose action type
                // cancels all TTS, then an item with the no-internet text in describe. The same
                // text then appears as a toast.
                IjiazuJokeTTSData ttsData = new IjiazuJokeTTSData();
                ttsData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;

                VoiceLog.printLog("取消全部TTS播放");
                VoiceLog.printLog(BaseActivity.TAG+" handlerSearch>SEARCH_NO_NET:VoiceConstants.ActioinType.TTS_CANCEL");
                VoiceManager.getVoiceManager().pushData(ttsData);
                String text = activity.getApplicationContext().getResources().getString(R.string.no_internet);
                IjiazuJokeTTSData ttsData2 = new IjiazuJokeTTSData();
                VoiceLog.printLog("导航消息:"+text);
                ttsData2.describe = text;
                VoiceManager.getVoiceManager().pushData(ttsData2);
                FoUtil.toast(activity.getApplicationContext(), R.string.no_internet);
                break;
            case 4:
                if (null != activity.loadingView && activity.loadingView.getVisibility() == View.VISIBLE) {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.loadingIcon.clearAnimation();
                }
                FoUtil.toast(activity.getApplicationContext(), R.string.no_search_result);
                break;
        }
    }
}
