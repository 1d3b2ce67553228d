/*
 * Closes the new-message dialog when its cancel control is tapped. It first stops any voice
 * playback in progress, then broadcasts the cancel action for the current user, then finishes the
 * dialog with the exit animation turned off.
 */
package com.calviria.ijiazu.wechat.ui;

import android.view.View;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.data.VoiceManager;
import com.calviria.ijiazu.wechat.util.WechatPlayState;

class CancelClickListener implements View.OnClickListener {
    final WechatNewMsgActivity activity;

    CancelClickListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The play state is reset only while VoiceManager reports playback, so a tap on a silent
        // dialog just closes it.
        if (VoiceManager.getInstance().isPlaying()) {
            FoUtil.printLog("999999999999999999 rl_cancel");
            WechatPlayState.reset();
        }
        // Cleared before finishDialog, so the flag is already off when the close runs.
        activity.needExitAnim = false;
        activity.sendBroadcastAction("com.weixin.wxmsg.ui.cancel", activity.currentUserId);
        activity.finishDialog();
    }
}
