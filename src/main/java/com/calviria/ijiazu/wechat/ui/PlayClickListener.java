/*
 * Handles the play button on the new-message dialog. It records two analytics events, starts voice
 * input with codes 103 and 300, and then runs the same onDownPressed step as the reply and flag
 * buttons.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;

import com.calviria.ijiazu.invokeApps.voice.engine.SpeechActionController;
import com.calviria.ijiazu.util.AnalyticsUtil;

class PlayClickListener implements View.OnClickListener {
    final WechatNewMsgActivity activity;

    PlayClickListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsUtil.onEventWithAppContext("38播放", "OK键");
        AnalyticsUtil.onEvent(activity.context, "收微信", "播放按钮");
        SpeechActionController.getInstance().invokeVoice(activity, 103, 300, null, true);
        // onDownPressed runs after voice input has been requested, not before.
        activity.onDownPressed();
    }
}
