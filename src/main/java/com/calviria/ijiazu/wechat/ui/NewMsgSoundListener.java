/*
 * Decides what happens after a contact's new messages have played in WechatNewMsgActivity.
 * onStart2 and onCancel2 only update the replay label on the UI thread. onAllComplete re-reads the
 * unread count for activity.currentUserId. If messages remain, it continues playback. Otherwise it
 * removes the contact, plays a closing prompt and arms auto-close. The state it relies on, such as
 * lastTimestamp and sendSilently, lives in fields of the activity.
 */
package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.config.PlayerState;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.wechat.cache.WechatReceiverController;
import com.calviria.ijiazu.wechat.callback.WechatServiceLocator;

class NewMsgSoundListener implements PlaybackObserver {
    final WechatNewMsgActivity activity;

    NewMsgSoundListener(WechatNewMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllComplete(int i) {
        // Set on every call, even on a call that the one-second check below then drops.
        activity.sendSilently = true;
        VoiceLog.printLog("[wechat_debug]WechatNewMsgActivity myIVoiceManagerSoundListener onAllComplete ()");
        // ignore repeated completions within one second
        if (activity.lastTimestamp == 0L) {
            activity.lastTimestamp = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - activity.lastTimestamp < 1000L) {
            return;
        }
        // This also runs on the first call and overwrites the value set just above.
        activity.lastTimestamp = System.currentTimeMillis();
        // If the lookup throws, noReadNumber stays 0. A failed count is then handled as no unread messages.
        int noReadNumber = 0;
        try {
            SpeechUtils.log("[wechat_debug]WechatNewMsgActivity", (new StringBuilder(" onAllComplete currentUserID = ")).append(activity.currentUserId).toString());
            noReadNumber = WechatServiceLocator.getMsgService().getUnReadMsgCount(activity.currentUserId);
            SpeechUtils.log("[wechat_debug]WechatNewMsgActivity", (new StringBuilder(" onAllComplete noReadNumber = ")).append(noReadNumber).toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            if (FoUtil.isDebugLogEnabled()) {
                if (FoUtil.isEmpty(activity.currentUserId)) {
                    FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); currentUID==null");
                } else {
                    FoUtil.printErrorLog("WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(currentUID); == null");
                }
            }
        }
        // Any positive count resumes playback with the same user id and name. A count of zero, or
        // a failed lookup, takes the closing branch.
        if (noReadNumber > 0) {
            activity.continuePlay(activity.currentUserId, activity.currentUsername);
        } else {
            WechatServiceLocator.getContactManager().removeReadedContact(activity.currentUserId);
            String text = IjiazuApp.getContext().getString(R.string.weixin_msg_replay);
            // When PlayerState.bleConnected is set, the BLE prompt replaces the default one.
            if (PlayerState.bleConnected) {
                text = IjiazuApp.getContext().getString(R.string.weixin_msg_replay_ble);
            }
            WechatReceiverController.getInstance().play(text, true);
            // The auto-close uses 18000L here, against 12000L in NewMsgPlayListener after a
            // cancel.
            activity.scheduleAutoClose(18000L);
            // runOnUiThread runs the label change at once when already on the UI thread and posts
            // it otherwise.
            activity.runOnUiThread(new ReplayFinishRunnable(this));
        }
    }

    @Override
    public void onCancel2(int i, String s) {
        VoiceLog.printLog("[wechat_debug]WechatNewMsgActivity myIVoiceManagerSoundListener onComplete");
        // A cancel sets the label to the same text as a finished replay.
        activity.runOnUiThread(new ReplayDoneRunnable(this));
    }

    @Override
    public void onComplete2(int i, String s) {
    }

    @Override
    public void onError2(int i, String s) {
    }

    @Override
    public void onStart2(int i, String s) {
        VoiceLog.printLog("[wechat_debug]WechatNewMsgActivity myIVoiceManagerSoundListener onStart");
        // Switches the label to its playing text as soon as playback starts.
        activity.runOnUiThread(new ReplayPlayingRunnable(this));
    }
}
