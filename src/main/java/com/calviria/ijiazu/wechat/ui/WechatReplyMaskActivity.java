/*
 * Shows a confirm/cancel mask while a voice reply is recorded for one contact, and reports the
 * user's choice to the shared reply controller. onCreate reads the target user id from the intent.
 * It also registers a listener whose volume callbacks swap the recording indicator image. Confirm
 * sends a finish request with the user id, while cancel, back and destruction send a cancel
 * request. finish() clears the controller reference, so at most one request reaches the controller
 * per created instance. onResume and onDestroy/back toggle the foreground flag in KeyActionCenter
 * and report record start/finish actions, handing control back to the state view when it is still
 * showing.
 */
package com.calviria.ijiazu.wechat.ui;

import android.annotation.SuppressLint;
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
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.wechat.controller.WechatMsgController;
import com.calviria.ijiazu.wechat.controller.WechatReplyController;
import com.calviria.ijiazu.wechat.data.WechatConst;
import com.calviria.ijiazu.wechat.listener.WechatReplyListener;
import com.calviria.ijiazu.wechat.util.WechatUMAnalyze;

public class WechatReplyMaskActivity extends WechatBaseActivity implements View.OnClickListener {
    private static String TAG = "[wechat_debug]WechatReplyController";
    /**
     * Null once finish() has run; every use checks for null first.
     */
    private WechatReplyController replyController = null;
    private LinearLayout ll_ok = null;
    private LinearLayout ll_cancel = null;
    private String currentUserId;
    /**
     * Points at the most recently created mask; assigned in onCreate.
     */
    public static WechatReplyMaskActivity instance;
    /**
     * True from onResume until onDestroy or a back press; pausing or stopping does not reset it.
     */
    public boolean isShowing = false;

    private ImageView iv_voice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wechat_reply_mask_activity);
        iv_voice = (ImageView) findViewById(R.id.wechat_record_finish);
        replyController = WechatReplyController.getWechatReplyController();
        // Volume updates for the recording indicator arrive through this listener on the shared
        // controller.
        replyController.setWechatReplyListener(new MyWechatReplyListener());
        ll_ok = (LinearLayout) findViewById(R.id.wechat_mask_ok);
        ll_cancel = (LinearLayout) findViewById(R.id.wechat_mask_cancel);
        ll_ok.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);

        // May be null or empty when the extra is absent; sendReply then skips the controller and
        // only closes the activity.
        currentUserId = getIntent().getStringExtra("currentUserId");
        Log.e(TAG, " -- -- currentUserId = " + currentUserId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_mask_ok:
                sendReply();
                TCAgentUtil.onEvent("发微信", "发送消息按钮");
                break;
            case R.id.wechat_mask_cancel:
                cancelReply();
                TCAgentUtil.onEvent("发微信", "取消发送按钮");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpeechUtils.printLog(TAG, "[ReplyMask] onResume ");
        // Paired with removeWeiXinReplyForeground in onDestroy and onBackPressed.
        KeyActionCenter.getInstance().setWeiXinReplyForeground();
        isShowing = true;
        StateAction.currentService = 4;
        WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recording");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpeechUtils.printLog(TAG, "[ReplyMask] onPause ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SpeechUtils.printLog(TAG, "[ReplyMask] onStop ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cancel request only reaches the controller if nothing finished this activity
        // earlier, since finish() nulls replyController.
        cancelReply();
        KeyActionCenter.getInstance().removeWeiXinReplyForeground();
        isShowing = false;
        WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recordfinish");
        // Hands key handling back to the state view when it is still on screen, using the same
        // service and step values as the back path.
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateAction.currentService = 4;
            StateAction.currentStep = 11;
            KeyActionCenter.getInstance().setStateViewForeground();
        }
    }

    @Override
    public void onBackPressed() {
        cancelReply();
        cancelReply();
        KeyActionCenter.getInstance().removeWeiXinReplyForeground();
        isShowing = false;
        WechatMsgController.getInstance().wxRecotdActionCheck("com.weixin.wxmsg.voicerecord.recordfinish");
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            StateAction.currentService = 4;
            StateAction.currentStep = 11;
            KeyActionCenter.getInstance().setStateViewForeground();
        }
    }

    /**
     * Sends the cancel request and its analytics only while replyController is set; finish() runs
     * in every case, even when an earlier call already cleared the controller.
     */
    public void cancelReply() {
        SpeechUtils.printLog(TAG, "cancelReply in WechatReplyMaskActivity ");
        if (replyController != null) {
            TCAgentUtil.onEvent("38取消", "返回键");
            replyController.replyMsgController(WechatConst.WECHAT_REPLY_MSG_CANCEL, null);
            WechatUMAnalyze.onEvent("WECHAT_ANALYZE_RECORD_BACK");
        }
        finish();
    }

    /**
     * Needs both a live controller and a non-empty user id; otherwise nothing is sent, but the
     * activity still closes.
     */
    public void sendReply() {
        if (replyController != null && !TextUtils.isEmpty(currentUserId)) {
            replyController.replyMsgController(WechatConst.WECHAT_REPLY_MSG_FINISH, currentUserId);
            WechatUMAnalyze.onEvent("WECHAT_ANALYZE_RECORD_SEND");
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        replyController = null;
    }


    @SuppressLint("HandlerLeak")
    class VolumeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int v = msg.what;
            Log.e(TAG, " -- v -- " + v);
        }
    }

    class MyWechatReplyListener implements WechatReplyListener {
        @Override
        public void sendReplyAction(int action) {
            Log.e(TAG, " -- action -- " + action);
        }

        @Override
        public void setReplyVolume(final int volume) {
            // Posting to the main looper keeps the ImageView update on the UI thread, whatever
            // thread the controller calls back on.
            final Handler mainHandler = new Handler(getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Below 20, including negatives, gives voice_00; 20 to 30 gives voice_01; 31
                    // to 40 gives voice_02; above 40 gives voice_03. For example, a volume of 35
                    // shows voice_02.
                    if (volume >= 20
                            && volume <= 30) {
                        iv_voice.setImageResource(R.drawable.voice_01);
                    } else if (volume > 30
                            && volume <= 40) {
                        iv_voice.setImageResource(R.drawable.voice_02);
                    } else if (volume > 40) {
                        iv_voice.setImageResource(R.drawable.voice_03);
                    } else {
                        iv_voice.setImageResource(R.drawable.voice_00);
                    }
                }
            });
        }
    }

    private void showVolumeEffect(int vOne, int vTwo, int vThree, int vFour, int vFive) {
    }
}
