/*
 * Overlay shown while a voice reply is being recorded. OK sends the reply to the contact named by
 * the "currentUserId" extra through WechatReplyController. Cancel, Back or leaving the screen
 * cancels it. While resumed, it marks itself foreground with KeyActionCenter and reports recording
 * start and finish to WechatMsgController. A reply listener turns volume levels into one of four
 * images. finish() drops the controller, so any later cancel or send only finishes.
 */
package com.calviria.ijiazu.wechat.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.listener.WechatReplyListener;

public class WechatNaviReplyMaskActivity extends DialogActivity implements View.OnClickListener {
    /**
     * Set to the most recently created overlay in onCreate.
     */
    public static WechatNaviReplyMaskActivity instance;

    private static String TAG = "[wechat_debug]" + WechatReplyController.class.getSimpleName();
    private WechatReplyController replyController = null;
    private String currentUserId;

    private LinearLayout ll_ok = null;
    private LinearLayout ll_cancel = null;
    /**
     * True from onResume until onPause.
     */
    public boolean isShowing = false;

    private ImageView iv_voice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wechat_reply_mask_activity);
        iv_voice = (ImageView) findViewById(R.id.wechat_record_finish);
        replyController = WechatReplyController.getWechatReplyController();
        // Routes volume and action callbacks from the shared reply controller to this overlay.
        replyController.setWechatReplyListener(new MyWechatReplyListener());
        ll_ok = (LinearLayout) findViewById(R.id.wechat_mask_ok);
        ll_cancel = (LinearLayout) findViewById(R.id.wechat_mask_cancel);
        ll_ok.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        // If the extra is absent, sendReply sends nothing and only closes the overlay.
        currentUserId = getIntent().getStringExtra("currentUserId");
        Log.e(TAG, " -- -- currentUserId = " + currentUserId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_mask_ok:
                sendReply();
                break;
            case R.id.wechat_mask_cancel:
                cancelReply();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpeechUtils.printLog(TAG, "[ReplyMask] onResume ");
        KeyActionCenter.getInstance().setWeiXinNaviReplyForeground();
        isShowing = true;
        // 微信语音记录界面操作浮层展示相关数据点
        WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recording");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen cancels the reply. After sendReply or cancelReply, finish has already
        // cleared replyController, so this call sends no second command. For example, OK sends
        // FINISH, then finish, then onPause, where cancelReply skips the controller.
        cancelReply();
        KeyActionCenter.getInstance().removeWeiXinNaviReplyForeground();
        isShowing = false;
        // 微信语音记录界面操作浮层展示相关数据点
        WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recordfinish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super; it always cancels the reply and closes the overlay.
        cancelReply();
    }

    public void cancelReply() {
        SpeechUtils.printLog(TAG, "cancelReply in WechatNaviReplyMaskActivity ");
        if (replyController != null) {
            // Cancel needs no contact id, so null is passed.
            replyController.replyMsgController(WechatConst.WECHAT_REPLY_MSG_CANCEL, null);
        }
        finish();
    }

    public void sendReply() {
        if (replyController != null) {
            if(!TextUtils.isEmpty(currentUserId)){
                replyController.replyMsgController(WechatConst.WECHAT_REPLY_MSG_FINISH, currentUserId);
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after finishing so that the onPause that follows cannot send a cancel after a
        // send.
        replyController = null;
    }

    class MyWechatReplyListener implements WechatReplyListener {

        @Override
        public void setReplyVolume(int level) {
            // Posted to the main looper because it changes iv_voice. Below 20 gives voice_00, 20
            // to 30 gives voice_01, 31 to 40 gives voice_02, and above 40 gives voice_03; for
            // example, 35 shows voice_02.
            final int volume = level;
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (volume >= 20 && volume <= 30) {
                        iv_voice.setImageResource(R.drawable.voice_01);
                    } else if (volume > 30 && volume <= 40) {
                        iv_voice.setImageResource(R.drawable.voice_02);
                    } else if (volume > 40) {
                        iv_voice.setImageResource(R.drawable.voice_03);
                    } else {
                        iv_voice.setImageResource(R.drawable.voice_00);
                    }
                }
            });
        }

        @Override
        public void sendReplyAction(int actionCode) {
            // Action codes are only logged here.
            Log.e(TAG, " -- action -- " + actionCode);
        }

    }

    private void showVolumeEffect(int onevole, int twovole, int threevole,
                                  int fourvole, int fivevole) {

    }

    class VolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Log.e(TAG, " -- v -- " + what);
        }
    }

}
