/*
 * A single shared adapter that turns hardware key events (directions, single, double and long
 * press) into actions on the speech interface and the main activity. Each key handler checks the
 * speech surfaces in a fixed priority order and routes the key to the first one that applies,
 * falling back to the main activity. The order is: the state overlay, the controller's result
 * view, an active listening session, then the chat activity. Voice actions go through
 * sendVoiceMessage, which first brings the main activity forward when needed and then hands an
 * action code to the shared SpeechActionController. initialize must run before any key arrives,
 * because the click, cancel and stop paths use the stored context.
 */
package com.calviria.ijiazu.invokeApps.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.activity.IjiazuActivity;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.activity.SpeechChatActivity;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.speechview.MaskView;
import com.calviria.ijiazu.invokeApps.voice.speechview.StateView;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class VoiceInvokeAdapter extends KeyActionAdapter{

    /**
     * Created eagerly at class load; the constructor is private, so getVoiceInvokeAdapter always
     * returns this one object.
     */
    private static final VoiceInvokeAdapter instance = new VoiceInvokeAdapter();
    /**
     * Null until initialize is called; singleClick's offline branch reads resources from it, and
     * the cancel and stop paths pass it to the controller.
     */
    private Context context = null;
    private static String TAG = "[wechat_debug]WechatReplyController";
    private boolean speeking = false;
    /**
     * Cached once at class load; sendVoiceMessage reassigns it from getSpeechActionController on
     * every call, so the other handlers see the latest instance after a voice message has been
     * sent.
     */
    private static SpeechActionController speechActionController = SpeechActionController.getSpeechActionController();
    private boolean isPause = false;
    private boolean viewVoiceActivity = false;

    private KeyActionCenter keyActionCenter = null;
    /**
     * Target for double clicks, injected through setEcarAdapter; while it is null a double click
     * does nothing.
     */
    private KeyActionAdapter ecarAdapter;

    private VoiceInvokeAdapter() {
        keyActionCenter = KeyActionCenter.getInstance();
    };

    public static VoiceInvokeAdapter getVoiceInvokeAdapter() {
        return instance;
    }

    /**
     * The first matching case wins: a showing result view gets setLeft, and active listening is
     * cancelled. Otherwise an open chat activity is closed and the main activity relaunched, and
     * failing all of those the main UI is told to go back by broadcast.
     */
    @Override
    public void leftPressed(Context ctx) {
        SpeechUtils.printLog(TAG,"[tsl_debug] leftPressed ");
        if (speechActionController != null &&
                SpeechActionController.mResultView != null &&
                SpeechActionController.mResultView.isShowing()) {
            SpeechUtils.printLog(TAG,"[tsl_debug] leftPressed mResultView");
            SpeechActionController.mResultView.setLeft();
        }else if(speechActionController != null && speechActionController.isVoiceHearing){
            SpeechUtils.printLog(TAG,"[tsl_debug] leftPressed instance");
            cancelSpeechAction();
        } else if(SpeechChatActivity.speechChatInstance != null){
            SpeechUtils.printLog(TAG,"[tsl_debug] leftPressed speechChatInstance");
            SpeechChatActivity.speechChatInstance.finish();
            SpeechUtils.printLog(TAG,"[tsl_debug] leftPressed IjiazuActivity.instance= = "+IjiazuActivity.instance);
            Intent intent = new Intent(IjiazuApp.getContext(),IjiazuActivity.class);
            // Required because the start comes from the application context, which is not an
            // activity and has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IjiazuApp.getContext().startActivity(intent);
        }else if(IjiazuActivity.instance != null){
            SpeechUtils.printLog(TAG,"[tsl_debug] leftPressed sendBackToMain");
            sendBackToMain();
        }
    }

    /**
     * Uses an app-wide broadcast instead of a direct call, so it works without a reference to the
     * receiving activity.
     */
    private void sendBackToMain(){
        Intent intent = new Intent();
        intent.setAction("android.com.calviria.ijiazu.action.MAIN_UI_ACTION");
        IjiazuApp.getContext().sendBroadcast(intent);
    }

    private void sendOkToMain(){
        Intent intent = new Intent();
        intent.setAction("android.com.calviria.ijiazu.action.MAIN_UI_ACTION.ok");
        IjiazuApp.getContext().sendBroadcast(intent);
    }

    /**
     * Brings the main activity to the front and unlocks the screen over it if it exists, before
     * the base class runs its own resume handling.
     */
    @Override
    public void resume(Context ctx,boolean isUp,boolean anim) {
        Intent intent = FoUtil.getForegroundIntent(IjiazuApp.getContext(), IjiazuActivity.class);
        IjiazuApp.getContext().startActivity(intent);
        if(IjiazuActivity.instance != null){
            FoUtil.unLockScreen(IjiazuActivity.instance);
        }
        super.resume(ctx,isUp,anim);
    }

    /**
     * A showing state overlay consumes the key. Otherwise item 1 is selected only when the main
     * activity exists and both overlay singletons exist and are hidden; if either overlay getter
     * returns null, the key is dropped.
     */
    @Override
    public void upPressed(Context ctx) {
        SpeechUtils.printLog(TAG,">> --upPressed-- ");
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            SpeechUtils.printLog(TAG, "--------------fokey rightPressed StateViewInstance upPressed---------");
            StateView.getStateViewInstance().upPressed();
        } else {
            if (IjiazuActivity.instance != null && MaskView.getMaskViewInstance() != null && !MaskView.getMaskViewInstance().isShowing()
                    && StateView.getStateViewInstance() != null && !StateView.getStateViewInstance().isShowing()) {
                IjiazuActivity.instance.onItemSelect(1);
            }
        }
    }

    /**
     * Same routing as upPressed, but the fallback selects item 2.
     */
    @Override
    public void downPressed(Context ctx) {
        SpeechUtils.printLog(TAG,">> --downPressed-- ");
        if (StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()) {
            SpeechUtils.printLog(TAG, "--------------fokey rightPressed StateViewInstance downPressed---------");
            StateView.getStateViewInstance().downPressed();
        } else {
            if (IjiazuActivity.instance != null && MaskView.getMaskViewInstance() != null && !MaskView.getMaskViewInstance().isShowing()
                    && StateView.getStateViewInstance() != null && !StateView.getStateViewInstance().isShowing()) {
                IjiazuActivity.instance.onItemSelect(2);
            }
        }
    }

    /**
     * Works in two passes: the state overlay may handle the key first, and the second pass may
     * still route it to the result view, the speech stop or the main layout.
     */
    @Override
    public void rightPressed(Context ctx) {
        SpeechUtils.printLog(TAG,"--------------fokey rightPressed---------");
        // The cancel is only posted to a Handler, so isVoiceHearing is still true when the second
        // pass runs. This flag keeps the same press from also calling stopSpeech. Example: overlay
        // showing and listening active, so the cancel is posted, cancelPosted becomes true, and
        // the stop branch is skipped.
        boolean cancelPosted = false;
        if(StateView.getStateViewInstance() != null && StateView.getStateViewInstance().isShowing()){
            SpeechUtils.printLog(TAG,"--------------fokey rightPressed StateViewInstance rightPressed---------");
            StateView.getStateViewInstance().rightPressed();
            if(SpeechActionController.getSpeechActionController() != null && SpeechActionController.getSpeechActionController().isVoiceHearing){
                SpeechUtils.printLog(TAG,"--------------fokey rightPressed cancelSpeechAction-------");
                cancelSpeechAction();
                cancelPosted = true;
            }
        }

        // Checked even when the state overlay already handled the key, so one press can reach both
        // the overlay and a showing result view.
        if (speechActionController != null &&
                SpeechActionController.mResultView != null &&
                SpeechActionController.mResultView.isShowing()) {
            SpeechUtils.printLog(TAG,"--------------fokey rightPressed mResultView---------");
            SpeechActionController.mResultView.onRight();
        }else if(!cancelPosted && SpeechActionController.getSpeechActionController() != null && SpeechActionController.getSpeechActionController().isVoiceHearing){
            SpeechUtils.printLog(TAG,"--------------fokey rightPressed stopSpeech---------");
            stopSpeech(context);
        }else if(IjiazuActivity.instance != null){
            SpeechUtils.printLog(TAG,"--------------fokey rightPressed onLayoutItemClick---------");
            // The layout click goes through only when neither overlay is showing, so a key meant
            // for an overlay never also triggers a main-screen item.
            if(StateView.getStateViewInstance() != null && !StateView.getStateViewInstance().isShowing()
                    && MaskView.getMaskViewInstance() != null && !MaskView.getMaskViewInstance().isShowing()){
                IjiazuActivity.instance.onLayoutItemClick();
            }
        }
    }

    /**
     * Sends action 102 with the context given by the caller, which is the stored context in
     * rightPressed, straight to the controller without the activity switch that sendVoiceMessage
     * performs.
     */
    private void stopSpeech(Context ctx){
        Log.e(TAG,"-------------- stopSpeech---------");
        SpeechUtils.printLog(TAG,"FoConstants.ACTION_VOICE_STOP VoiceInvokeAdapter stopSpeech");
        speechActionController.Controller(ctx, 102, 300, null, true);
    }

    /**
     * Stores the context used later by singleClick, cancelSpeechAction and rightPressed; nothing
     * else here sets it.
     */
    @Override
    public void initialize(Context ctx) {
        context = ctx;
    }

    @Override
    public void release(Context ctx) {
    }

    /**
     * Offline, the user gets a key sound, a toast, and the same notice spoken through local TTS.
     * Online, the action depends on the controller. An idle controller gets action 101 through
     * sendVoiceMessage, and the result of isIjiazuActivityValid only changes the log line. A
     * listening controller gets 102 directly, and a null controller means nothing happens.
     */
    @Override
    public void singleClick(Context ctx) {
        Log.e(TAG, "----------singleClick invoke voice-----------");
        Log.e(TAG,"----------singleClick speeking-----------"+speeking);
        Log.e(TAG, "----------IjiazuActivity.isIjiazuActivityValid()---------" + IjiazuActivity.isIjiazuActivityValid());
        if(!FoUtil.isNetworkConnected(IjiazuApp.getContext())){
            FoUtil.playKeySound("startreg.mp3");
            Log.e(TAG, "-----------ACTION_VOICE_INVOKE-----2------");
            FoUtil.toast(IjiazuApp.getContext(), R.string.no_internet_voice2);
            // speak the no-network notice through local TTS
            String msg = context.getResources().getString(R.string.no_internet_voice2);
            IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
            VoiceManagerTools.printLog("JOKE消息:" + msg);
            // Marks the queued item for local TTS playback; the message text goes in describe, and
            // VoiceManager plays it from its queue.
            ijiazuJokeTTSData.isLocalTTSPlay = true;
            ijiazuJokeTTSData.describe = msg;
            VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
        }else {
            Handler handler = new Handler();
            if (SpeechActionController.getSpeechActionController() != null && !SpeechActionController.getSpeechActionController().isVoiceHearing) {
                SpeechUtils.printLog(TAG, "----------singleClick speeking-- 1----isValid-----" + IjiazuActivity.isIjiazuActivityValid());
                if (IjiazuActivity.isIjiazuActivityValid()) {
                    SpeechUtils.printLog(TAG, "----------singleClick speeking-- 1111--isValid-----");
                    sendVoiceMessage(IjiazuApp.getContext(), 101);
                } else {
                    SpeechUtils.printLog(TAG, "----------singleClick speeking-- 1111--11111-----");
                    sendVoiceMessage(IjiazuApp.getContext(), 101);
                }
            } else if (SpeechActionController.getSpeechActionController() != null && SpeechActionController.getSpeechActionController().isVoiceHearing) {
                Log.e(TAG, "----------singleClick speeking-- 3---------" + isSpeeking() + "  " + isViewVoiceActivity());
                SpeechUtils.printLog(TAG,"FoConstants.ACTION_VOICE_STOP VoiceInvokeAdapter singleClick");
                speechActionController.Controller(context, 102, 300, null, true);
            }
        }
    }

    /**
     * Handler() binds to the calling thread's looper and throws if that thread has none. Posting
     * delays action 103 until the current key handler has returned.
     */
    private void cancelSpeechAction () {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendVoiceMessage(context, 103);
            }
        });
    }

    /**
     * Forwards as a single click, so the injected adapter cannot tell a double click here from its
     * own single click.
     */
    @Override
    public void doubleClick(Context ctx) {
        Log.e(TAG, "----------doubleClick invoke voice-----------");
        if (ecarAdapter != null){
            ecarAdapter.singleClick(ctx);
        }
    }

    public void setEcarAdapter(KeyActionAdapter adapter){
        ecarAdapter = adapter;
    }

    /**
     * Deliberately behaves exactly like a single click, including the offline notice.
     */
    @Override
    public void longPressed(Context ctx) {
        Log.e(TAG, "----------longPressed invoke voice-----------");
        singleClick(ctx);
    }

    private void resumeIjiazuActivity(Context ctx, int actionType) {
        Log.e(TAG, "----------resumeVoiceAction-----------");
        Log.e(TAG, "----------IjiazuActivity.isIjiazuActivityValid()-----------" + IjiazuActivity.isIjiazuActivityValid());
        Log.e(TAG, "----------IjiazuActivity.instance-----------" + IjiazuActivity.instance);
        if (IjiazuActivity.instance != null) {
            FoUtil.playKeySound("startreg.mp3");
            Log.e(TAG, "----------resumeVoiceAction----Valid-------");
            Log.d(TAG, "[ijiazu_debug]ijiazu is in bg, launch by app");
            Intent intent = FoUtil.getForegroundIntent(
                    IjiazuApp.getContext(), IjiazuActivity.class);
            intent.putExtra("service", 109);
            intent.putExtra("operation", actionType);
            IjiazuApp.getContext().startActivity(intent);
        }
    }

    /**
     * Refreshes the shared controller, then uses the chat activity as the current speech activity
     * if none is set. The main activity is launched and made current unless the app is in the
     * foreground with the menu view as current. Example: foreground with the menu view current
     * means no launch and dispatch to the menu; foreground with the chat activity current means
     * launch, then dispatch to the main instance; background means launch and return without
     * dispatching.
     */
    private void sendVoiceMessage(Context ctx, int actionType) {
        speechActionController = SpeechActionController.getSpeechActionController();
        SpeechUtils.printLog(TAG, "----actionType---" + actionType);
        SpeechUtils.printLog(TAG,"CurrentSpeechActivity "+speechActionController.getCurrentSpeechActivity());
        if(speechActionController.getCurrentSpeechActivity() == null){
            speechActionController.setCurrentSpeechActivity(SpeechChatActivity.speechChatInstance);
        }

        // bring the main activity to front unless the menu view is already active in the foreground
        if(!BaseActivity.isAppForeground || !(speechActionController.getCurrentSpeechActivity() instanceof MenuViewActivity)){
            Intent it = new Intent(IjiazuApp.getContext(),IjiazuActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IjiazuApp.getContext().startActivity(it);
            // IjiazuActivity.instance may still be null right after startActivity, since the
            // launch completes asynchronously; the unlock below is guarded for that case.
            speechActionController.setCurrentSpeechActivity(IjiazuActivity.instance);
            if(IjiazuActivity.instance != null){
                SpeechUtils.unLockScreen(IjiazuActivity.instance);
            }
            if(!BaseActivity.isAppForeground){
                return;
            }
        }

        // Receives whichever activity is current after the switch above, so the action is
        // processed against the screen now on top.
        speechActionController.Controller(speechActionController.getCurrentSpeechActivity(), actionType, 300, null, true);
    }

    /**
     * Within this adapter the flag is only read for singleClick's log output; setSpeeking is the
     * only writer.
     */
    public boolean isSpeeking() {
        return speeking;
    }

    public void setSpeeking(boolean speeking) {
        this.speeking = speeking;
    }

    /**
     * Like speeking, this flag is only read for logging in singleClick and changed only through
     * its setter.
     */
    public boolean isViewVoiceActivity() {
        return viewVoiceActivity;
    }

    public void setViewVoiceActivity(boolean viewVoiceActivity) {
        this.viewVoiceActivity = viewVoiceActivity;
    }

    /**
     * No code in this adapter reads or writes this flag except through this getter and setPause.
     */
    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }
}
