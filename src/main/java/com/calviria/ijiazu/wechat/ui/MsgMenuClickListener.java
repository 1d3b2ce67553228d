/*
 * Handles the big menu on WechatMsgActivity. The four direction callbacks only log. A content
 * click starts a reply to the activity's current user. The show callback swaps the big menu for
 * the voice bar and starts its animation, and the voice click starts voice input through the
 * activity's voice manager. onHideAnim has an empty body.
 */
package com.calviria.ijiazu.wechat.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.calviria.ijiazu.ui.menu.MenuListener;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.wechat.cache.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;

class MsgMenuClickListener implements MenuListener {
    final WechatMsgActivity activity;

    MsgMenuClickListener(WechatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpClick() {
        Log.e(WechatMsgActivity.TAG, "----onUpClick----");
    }

    @Override
    public void onDownClick() {
        Log.e(WechatMsgActivity.TAG, "----onDownClick----");
    }

    @Override
    public void onRightClick() {
        Log.e(WechatMsgActivity.TAG, "----onRightClick----");
    }

    @Override
    public void onLeftClick() {
        Log.e(WechatMsgActivity.TAG, "----onLeftClick----");
    }

    @Override
    public void onContentClick() {
        Log.e(WechatMsgActivity.TAG, "----onContentClick----");
        Log.e(WechatMsgActivity.TAG, "----onContentClick--userId--" + activity.userId);
        // With a null or empty userId there is no one to reply to, so no reply action is sent.
        if (!TextUtils.isEmpty(activity.userId)) {
            WechatReplyController.getInstance().onReplyAction(WechatConst.WECHAT_REPLY_MSG_START, activity.userId);
        }
    }

    @Override
    public void onShowAnim() {
        FoUtil.printLog("bigMenu===================onShowAnim");
        // The big menu is hidden and the voice bar shown before its slide-in runs.
        activity.bigMenuLayout.setVisibility(View.GONE);
        activity.voiceLayout.setVisibility(View.VISIBLE);
        // The visibility change comes first, so the animation runs on a voice bar that is already
        // shown.
        activity.showVoiceMenuAnim();
    }

    @Override
    public void onHideAnim() {
    }

    @Override
    public void onVoiceClick() {
        // Uses codes 101 and 300, while PlayClickListener sends 103 and 300 through
        // SpeechActionController.
        activity.voiceManager.invokeVoice(activity, 101, 300, null, true);
    }
}
