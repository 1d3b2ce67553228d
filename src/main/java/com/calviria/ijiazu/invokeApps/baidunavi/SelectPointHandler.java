/*
 * Handler for the select-point screen that turns message codes into UI work. Code 1 shows the
 * search result, 2 resets the result panel to loading text, 3 cancels speech and announces no
 * network by voice and a centered toast, and 5 shows the start point. Code 4 has no case here and
 * falls to default.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.model.TtsJokeData;
import com.calviria.ijiazu.data.model.TtsNaviData;
import com.calviria.ijiazu.util.FoUtil;

/** Handler，处理UI事件，通知用户等。 */
class SelectPointHandler extends Handler {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointHandler(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            activity.showSearchResult();
            break;
        case 2:
            activity.nameView.setText(R.string.str_navi_loading);
            activity.addressTitleView.setText(R.string.str_navi_addr);
            activity.distanceView.setText(R.string.str_navi_distance_defalut);
            break;
        case 3:
            // Cancel is pushed before the no-internet text, so the voice manager receives the
            // cancel first.
            TtsJokeData ttsData = new TtsJokeData();
            ttsData.actionType = VoiceEventType.TTS_CANCEL;
            VoiceLog.printLog("取消全部TTS播放");
            VoiceLog.printLog(BaiduNaviSelectPointActivity.TAG + " handlerNavi>SEARCH_NO_CONNECTION:VoiceConstants.ActioinType.TTS_CANCEL");
            VoiceManager.getInstance().pushData(ttsData);
            String tts_msg = activity.getApplicationContext().getResources()
                    .getString(R.string.no_internet);
            TtsNaviData  noSearchData= new TtsNaviData();
            VoiceLog.printLog("导航消息:"+tts_msg);
            noSearchData.text = tts_msg;
            VoiceManager.getInstance().pushData(noSearchData);

            FoUtil.showCenterToastRes(activity.getApplicationContext(), R.string.no_internet);

            break;
        case 5:
            // isFirstLoad makes only the first refresh call showStartPoint(true). The flag is
            // cleared then, so every later refresh passes false.
            if (activity.isFirstLoad) {
                activity.isFirstLoad = false;
                activity.showStartPoint(true);
            }else{
                activity.showStartPoint(false);
            }
            break;
        default:
            break;
        }
    }
}
