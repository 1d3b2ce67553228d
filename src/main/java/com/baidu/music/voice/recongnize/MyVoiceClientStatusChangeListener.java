/*
 * Adapts recognition client callbacks to the manager's VoiceRecongnizeListener, reading the
 * listener from the manager on every callback. A recording status becomes onRecongnizing. A
 * successful end becomes onFinished with a parsed song or null, and a client error becomes
 * onError(1). Error callbacks turn the client's error code into a smaller app error number, and
 * network status changes are ignored.
 */
package com.baidu.music.voice.recongnize;

import com.baidu.utils.LogUtil;
import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

final class MyVoiceClientStatusChangeListener implements
        VoiceRecognitionClient.VoiceClientStatusChangeListener {
    final  VoiceRecongnizeManager manager;
    
    MyVoiceClientStatusChangeListener(VoiceRecongnizeManager mananager){
        this.manager = mananager;
    }
    @Override
    public void onClientStatusChange(int status, Object obj) {
        LogUtil.d(VoiceRecongnizeManager.TAG, "onClientStatusChange status = " +
                status);
        switch (status) {
            case 0: // 录音中
                manager.listener.onRecongnizing();
                break;
            case 5: // 识别成功结束
                if (obj == null){
                    // 结束识别，但obj为空,说明没有识别的正确结果。
                    manager.listener.onFinished(null);
                    break;
                }else{
                    Gson gson = new Gson();
                    SongRecognitionResult result = null;
                    try{
                        // The payload's string form is parsed as JSON. A syntax error is caught
                        // and reported as a null result instead of being thrown.
                        result = gson
                                .fromJson(obj.toString(), SongRecognitionResult.class);
                        //查询失败时，songid是0
                        if(result != null && (result.songId == null || result.songId == 0)){
                            result = null;
                        }
                    }catch(JsonSyntaxException e){
                        result = null;
                    }finally{
                        //如果无法从json中取到songid，则是识别结果无效
                        if(result != null && (result.songId == null || result.songId == 0)){
                            result = null;
                        }
                        // Because this runs in finally, onFinished is called once per successful
                        // end, whether parsing gave a song, gave null or threw
                        // JsonSyntaxException.
                        manager.listener.onFinished(result);
                    }
                }
                break;
            case 65535: // 客户端错误
                LogUtil.d(VoiceRecongnizeManager.TAG,
                        "onClientStatusChange error = " + status);
                manager.listener.onError(1);
                break;
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        LogUtil.d(VoiceRecongnizeManager.TAG, "onError, errorType=" + errorType
                + ", errorCode=" + errorCode);
        int error;
        // Only the two listed codes get their own numbers, 1 and 9. Every other code becomes 10,
        // whatever errorType is.
        switch(errorCode){
            case 262146:
                error = 1;
                break;
            case 339972:
                error = 9;
                break;
            default:
                error = 10;
                break;
        }
        manager.listener.onError(error);
    }

    @Override
    public void onNetworkStatusChange(int status, Object obj) {
    }
}
