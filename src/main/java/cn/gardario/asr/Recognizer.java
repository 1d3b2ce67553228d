/*
 * Wraps a RecognitionSession behind a configurable recognizer. Setters and setParameter write into
 * one RecognizerParams object, and start builds either a beep-first task or a plain
 * RecognitionTask from it and hands that to the session. Session events come back through
 * RecognizerCallbackAdapter into the protected notify and hook methods here, which forward them to
 * the optional callback and user listener. Audio can be kept in audioBuffers, and a prefix is
 * inserted ahead of it when recording ends.
 */
package cn.gardario.asr;

import android.content.Context;
import android.util.SparseArray;

import cn.gardario.asr.audio.AudioUtil;
import cn.gardario.common.BaseComponent;
import cn.gardario.common.LogUtil;
import cn.gardario.common.NetworkUtil;
import cn.gardario.common.OnEventListener;
import cn.gardario.scene.SceneManager;
import cn.gardario.scene.StartScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Recognizer extends BaseComponent {

    /**
     * Static, so every Recognizer shares this SceneManager, and each constructor passes it that
     * instance's params.
     */
    private static SceneManager engineParams = new SceneManager();

    protected RecognitionCallback callback;
    protected OnEventListener userListener;
    /**
     * Holds the arrays received through appendAudio; each start replaces the list only while
     * recordingData is on.
     */
    protected List<byte[]> audioBuffers = new ArrayList<byte[]>();

    protected RecognizerParams params = new RecognizerParams();
    /**
     * Non-null only after a start without the beep; cancel and each start clear it.
     */
    protected RecognitionTask engine = null;
    protected AudioCache audioCache = new AudioCache();

    protected String language = "";

    protected Context context;
    protected RecognitionSession session;

    public static boolean saveAudio = false;
    
    HeaderHolder headerHolder = new HeaderHolder();
    BandwidthHolder bandwidthHolder = new BandwidthHolder();
    
    private boolean recordingEnabled = true;
    private boolean recordingData = false;
    private boolean silenceAdded = false;
    private boolean beepEnabled = true;
    private boolean rateIs8k = false;

    private RecognizerListener eventListener = new RecognizerCallbackAdapter(this);

    public Recognizer(Context context, String key) {
    	
        this.context = context;
        headerHolder.init(context);
        session = new RecognitionSession(context, params);
        session.setListener(eventListener);
        if (key != null) {
            params.setAppKey(key);
        }
        engineParams.setParams(params);
    }

    public void setLanguage(String language) {
        params.setLanguage(language);
    }

    public void start(StartScene audioScene) {
        if (audioScene != null) {
            params.setStartScene(audioScene);
        }
        prepareSession();
    }

    public void stop() {
        session.stop();
    }

    protected void cancel() {
        engine = null;
        session.cancel();
    }

    protected void onServerStatus(int status) {

    }

    protected void onError(int error) {

    }

    protected void onReady() {

    }

    protected void notifyBegin() {
        if (callback != null) {
            callback.onStart();
        }

    }

    protected void notifyEnd() {
        if (callback != null) {
            callback.onEnd();
        }
    }

    protected void notifyVolume(int volume) {
        if (callback != null) {
            callback.onUpdateVolume(volume);
        }
    }

    protected void notifyResult(String result, boolean isLast) {
        if (callback != null) {
            callback.onResult(result, isLast);
        }
    }

    protected void notifyResultReady() {
        if (callback != null) {
            callback.onStart();
        }
    }

    protected void notifyEvent(int eventType, int arg1, Object obj) {
        if (userListener != null) {
            userListener.onEvent(eventType, arg1, obj);
        }
    }

    public void setNetworkTimeout(int timeout) {
        session.setNetworkTimeout(timeout);
    }

    public void setUserData(Map<Integer, List<String>> userData) {
        session.setUserData(userData);
    }

    public void setUserData(SparseArray<List<String>> userData) {
        session.setUserData(userData);
    }

    public void setRecordingDataEnable(boolean enable) {
        recordingData = enable;
    }
    
    public void setVoiceField(String field){
        params.setVoiceField(field);
    }
    
    public void setRequestIdListener(RequestIdListener listener){
        session.setRequestIdListener(listener);
    }

    protected void finishRecording() {
        prependSilence();
    }

    public void setTimeout(int timeout) {
        setNetworkTimeout(timeout);
    }

    /**
     * prepareSession overwrites the sample rate with the bandwidth-based value at each start, so a
     * rate set here does not survive start.
     */
    public void setSampleRate(int rate) {
        params.setSampleRate(rate);
    }

    protected void setFarField(boolean isFarfield) {
        params.setFarFeild(isFarfield);
    }

    protected void appendAudio(boolean isEnd, byte[] buffer, int offset, int len) {
         // A buffer is kept on the final chunk when recordingData is on, or on every chunk when
         // saveAudio is on; the array is stored as received, without applying offset or len.
         if ((recordingData && isEnd) || saveAudio) {
             audioBuffers.add(buffer);
         }
    }

    private void prependSilence() {
        // Runs at most once per session, since only prepareSession resets silenceAdded. Stored
        // buffers of 3200 and 1600 bytes give len 4800 for createPrefix, and its result goes to
        // index 0, ahead of all stored audio. Nothing is added when no audio is stored or
        // createPrefix returns null.
        if (recordingData && recordingEnabled && !silenceAdded) {
            silenceAdded = true;
            int len = 0;
            for (byte[] b : audioBuffers) {
                len += b.length;
            }
            if (len > 0) {
                byte[] silence = AudioUtil.createPrefix(len, 1, 16000);
                if (silence != null) {
                    audioBuffers.add(0, silence);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    public boolean setBandwidth(int bandwidth){
    	// Returns false and logs when the bandwidth holder rejects the value.
    	if((bandwidthHolder.setBandwidth(bandwidth))){
    		return true;
    	}else{
    		LogUtil.error("setBandwidth error: unkown param " +bandwidth);
    		return false;
    	}
    	
    }
    
    public boolean setEngine(String engine) {
        if (params.setEngine(engine)) {
            return true;
        } else {
        	LogUtil.error("setEngine error: unkown param " +engine);
            return false;
        }
    }

    /**
     * Returns true only for types 41, 301, 42, 43, 45, 46 and 47; types 30, 102, 20, 40, 331, 400
     * and 310 apply their value but return false, as do unknown types. A mismatched or null obj
     * makes the cast or unboxing throw.
     */
    @SuppressWarnings("deprecation")
	public boolean setParameter(int type, Object obj) {
        if (30 == type || 102 == type) {
            beepEnabled = (Boolean) obj;
            // Turning the beep off also turns the start beep off, but turning it back on leaves
            // the start beep unchanged.
            if(!beepEnabled){
            	params.setPlayStartBeep(false);
            }
        } else if (20 == type) {
            recordingData = (Boolean) obj;
        } else if (40 == type) {
            recordingEnabled = (Boolean) obj;
        } else if (41 == type) {
            params.setPlayStartBeep((Boolean) obj);
            return true;
        } else if (301 == type) {
            params.sampleRateSetting = (Integer) obj;
            return true;
        } else if (42 == type) {
            session.setPostLocationEnabled((Boolean) obj);
            return true;
        } else if (43 == type) {
            session.setScene((String) obj);
            return true;
        } else if (45 == type) {
            params.setMode((String) obj);
            return true;
        } else if (46 == type) {
            rateIs8k = true;
            return true;
        } else if (47 == type) {
            rateIs8k = false;
            return true;
        } else if(331 == type){
            setFarField((Boolean) obj);
        } else if(400 == type){
            params.setStartScene(engineParams.getScene((String) obj));
        } else if (310 == type) {
            userListener = (OnEventListener) obj;
        }
        return false;
    }
    
    protected void prepareSession() {
        // The real 8 kHz flag is true only when 8 kHz was requested through type 46 and the beep
        // is off.
        params.setRateReal8k(rateIs8k &&!beepEnabled);
        engine = null;
        // The rate comes from the bandwidth holder for the current network type, replacing any
        // rate set earlier.
        int sampleRate = bandwidthHolder.getSampleRate(NetworkUtil.getNetworkType());
        params.setSampleRate(sampleRate);
        LogUtil.debug("setSampleRate :"+ sampleRate);
        if(beepEnabled){
        	// On this path the task is not stored in engine, so engine stays null for the session.
        	BeepRecognitionTask.reset();
        	session.start(new BeepRecognitionTask(params, session));
        }else{
            engine = new RecognitionTask(params, session);
            session.start(engine);
        }
        
        // Without recordingData the old list is kept, so with saveAudio on, audio keeps collecting
        // across sessions.
        silenceAdded = false;
        if (recordingData) {
            audioBuffers = new ArrayList<byte[]>();
        }
    }

}
