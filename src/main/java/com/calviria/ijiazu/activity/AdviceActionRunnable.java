/*
 * Reads a WeChat message count from preferences and either shows the welcome dialog on the held
 * activity or passes the WeChat scene advice text to the shared StateAction instance.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

class AdviceActionRunnable implements Runnable {
    final IjiazuActivity activity;

    AdviceActionRunnable(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SpeechUtils.log("IjiazuActivity", "StateAction .doAdviceAction ...");

        int wechatMsgCount = PreferenceUtil.getInt("WELCOME_WECHAT_MSG_COUNT");
        // Below 10 stored WeChat messages the welcome dialog is shown. From 10 on, the WeChat
        // scene advice goes through StateAction instead.
        if (wechatMsgCount < 10) {
            FoUtil.showActivityWelcomeDialog(activity);
        } else {
            String advice = activity.getResources().getString(R.string.str_scene_wechat);
            // StateAction.currentService is read when run executes, so the advice goes to
            // whichever service is set at that moment, not when the runnable was built.
            StateAction.getInstance().doAdviceAction(activity, StateAction.currentService,
                    11, advice);
        }
    }
}
