/*
 * Keeps one process-wide wrapper around the recognition client. It builds the config once from a
 * product id, and then start, stop and cancel drive the shared client. Results and errors arrive
 * through MyVoiceClientStatusChangeListener, which reads the listener field directly, so
 * setVoiceClientStatusChangeListener must be called before start.
 */
package com.baidu.music.voice.recongnize;

import android.content.Context;

import com.baidu.utils.LogUtil;
import com.baidu.utils.NetworkUtil;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;

public class VoiceRecongnizeManager {
    static final String TAG = VoiceRecongnizeManager.class.getSimpleName();

    public static final String SERVER_URL = "http://mse.baidu.com/echo.fcgi";
    private static final int MAX_RECORD_TIME = 15;
    private VoiceRecognitionConfig config;
    private Context context;
    private VoiceRecognitionClient.VoiceClientStatusChangeListener statusChangelistener;
    private static VoiceRecongnizeManager instance;
    VoiceRecongnizeListener listener;

    private VoiceRecongnizeManager(Context context, int productId) {
        this.context = context;
        statusChangelistener = new MyVoiceClientStatusChangeListener(VoiceRecongnizeManager.this);
        initRecognition(productId);
    }

    /**
     * Only the first call's context and productId are used; later calls return the existing
     * instance and ignore their arguments. The check outside the lock skips synchronization once
     * the instance exists.
     */
    public static VoiceRecongnizeManager getInstance(Context context, int productId) {
        if (instance != null) {
            return instance;
        }
        synchronized (VoiceRecongnizeManager.class) {
            if (null == instance) {
                instance = new VoiceRecongnizeManager(context, productId);
            }
        }
        return instance;
    }

    /*
     * 用户申请的产品id
     */
    private void initRecognition(int productId) {
        config = new VoiceRecognitionConfig(productId);
        config.enableVoicePower(false);
    }

    public void cancel() {
        VoiceRecognitionClient.getInstance(context).stopVoiceRecognition();
    }

    /**
     * Releases only the client singleton; this manager's own instance, config and listener stay in
     * place.
     */
    public void release() {
        VoiceRecognitionClient.releaseInstance();
    }

    public void setVoiceClientStatusChangeListener(
            VoiceRecongnizeListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Without a connection the client is never started, and the listener gets -1 instead.
        if (NetworkUtil.isNetworkConnected(context)) {
            int startCode = VoiceRecognitionClient.getInstance(context)
                    .startVoiceRecognition(statusChangelistener, config);
            LogUtil.d(TAG, "in start code = " + startCode);
            // Start codes 0 and 4 both leave further reporting to the status callbacks; any other
            // code is reported once as error 10.
            switch (startCode) {
                case 0: // 启动成功
                case 4:
                    break;
                default: // 启动失败
                    listener.onError(10);
                    break;
            }

        } else {
            listener.onError(-1);
        }
    }

    public void stop() {
        VoiceRecognitionClient.getInstance(context).stopVoiceRecognition();
    }
}
