/*
 * Acts as the offline TTS front end and owns one synthesis-and-playback session at a time.
 * initEngine hands the base path and Context to the task runner, whose callback calls initTask to
 * validate the models and start the engine. Success is reported as event 6 and failure as error
 * event 5. play stops the current session, waits for its synthesizer and player, and then builds
 * new ones from the stored settings. The synthesizer's output reaches the player through
 * SynthesizerListenerAdapter. All events go out as integer codes through eventDispatcher, and
 * EventMessageHandler delivers them to the listener.
 */
package cn.gardario.tts.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.gardario.tts.offline.api.TtsEngineApi;
import cn.gardario.tts.offline.lib.YzsTts;
import cn.gardario.tts.offline.task.TaskRunner;

public class OfflineTts implements TtsEngineApi {
    /**
     * Static, so one validator is shared by every OfflineTts instance.
     */
    private static ModelValidator modelChecker;
    private Context context;
    private String debugDir;
    EventDispatcher eventDispatcher;
    TaskRunner taskRunner;
    PlayerListener listener;
    AudioPlayer player;
    private YzsTts ttsEngine;
    private Synthesizer synthesizer;
    private int synthType;
    private boolean debug;
    private int streamType;
    private int playStartBufferTime;
    private float voiceSpeed;
    private float voicePitch;
    private float voiceVolume;
    private YzsTts.TTSSynthesizerListener synthesizerListener;
    private PlayerListener playerListener;
    private MessageCallback messageHandler;

    static {
        modelChecker = new ModelValidator();
    }

    public OfflineTts(Context context) {
        this.ttsEngine = YzsTts.getInstance();
        this.synthType = 2;
        this.debug = false;
        this.streamType = 3;
        this.playStartBufferTime = 500;
        this.voiceSpeed = 1.0f;
        this.voicePitch = 1.0f;
        this.voiceVolume = 1.0f;
        // Each adapter keeps a reference to this instance and reads its eventDispatcher, player
        // and listener fields when called.
        this.synthesizerListener = new SynthesizerListenerAdapter(this);
        this.playerListener = new PlayerListenerAdapter(this);
        this.messageHandler = new EventMessageHandler(this);
        this.taskRunner = new TaskRunner(new EngineCallback(this));
        this.context = context;
        this.eventDispatcher = new EventDispatcher(this.messageHandler);
    }

    /**
     * params must be {base path String, Context}, the order initEngine builds. It returns true
     * only if validation and engine init both succeed; otherwise it posts error -90001
     * (validation) or -90002 (engine init) and returns false.
     */
    Object initTask(Object... params) {
        Boolean bool = true;
        // For example, a base of "/data/files" gives
        // "/data/files/GardaRio/offline/tts/models/".
        String modelPath = ((String) params[0] + "/") + "GardaRio/offline/tts/models/";
        if (modelChecker.validate((Context) params[1], modelPath)) {
            if (this.ttsEngine.init(modelPath, "")) {
                this.eventDispatcher.sendMessage(6);
            } else {
                sendErrorMessage(-90002);
                bool = Boolean.valueOf(false);
            }
        } else {
            sendErrorMessage(-90001);
            bool = Boolean.valueOf(false);
        }
        return bool;
    }

    @Override
    public void initDefault() {
        // Passes the app files directory as the base; initTask appends the models subdirectory
        // itself.
        initEngine(this.context, this.context.getApplicationContext().getFilesDir().getPath());
    }

    /**
     * Despite its name, modelPath is the base directory, not the full models path.
     */
    public void initEngine(Context context, String modelPath) {
        if (isDebug()) {
            Log.d("OfflineTTS", "initTTSEngine: modelPath " + modelPath);
        }
        // A new task starts only when none is running and the engine is not initialised. If the
        // engine is already up, the init event is re-sent so the caller still gets onInit. If a
        // task is already running, the call does nothing.
        if (!this.taskRunner.isRunning() && !this.ttsEngine.isInit()) {
            Object[] params = {modelPath, context};
            this.taskRunner.setParams(params);
            this.taskRunner.execute();
        } else if (this.ttsEngine.isInit()) {
            this.eventDispatcher.sendMessage(6);
        }
    }

    @Override
    public void release() {
        // Both threads are asked to quit before either is waited on, so they shut down side by
        // side, and the engine is uninitialised only after both waits.
        if (this.synthesizer != null) {
            this.synthesizer.quit();
        }
        if (this.player != null) {
            this.player.release();
        }
        if (this.synthesizer != null) {
            this.synthesizer.waitEnd(10000);
        }
        if (this.player != null) {
            this.player.waitEnd(10000);
        }
        this.ttsEngine.unInit();
    }

    @Override
    public void stop() {
        // Only requests the stop and does not wait; play does the waiting before it builds a new
        // session.
        this.ttsEngine.cancel();
        if (this.synthesizer != null) {
            this.synthesizer.requestStop();
        }
        if (this.player != null) {
            this.player.requestStop();
        }
    }

    public boolean isDebug() {
        return this.debug;
    }

    @Override
    public void play(String text) {
        // Runs even for empty or null text, so play("") acts like stop().
        stop();
        if (!TextUtils.isEmpty(text)) {
            if (this.synthesizer != null) {
                // Each wait is capped at 10000 so a stuck thread cannot block play forever; after
                // that the fields are replaced either way.
                this.synthesizer.waitEnd(10000);
            }
            if (this.player != null) {
                this.player.waitEnd(10000);
            }
            // Speed, pitch, volume, type, stream type and buffer time are read here, so setter
            // changes only reach the next play call.
            this.synthesizer = new Synthesizer(text, this.synthType, isDebug());
            this.synthesizer.setSynthesizerListener(this.synthesizerListener);
            this.synthesizer.setVoiceSpeed(this.voiceSpeed);
            this.synthesizer.setVoicePitch(this.voicePitch);
            this.synthesizer.setVoiceVolume(this.voiceVolume);
            this.synthesizer.start();
            this.player = new AudioPlayer(isDebug(), this.streamType);
            this.player.init(this.debugDir);
            this.player.setPlayBufferTime(this.playStartBufferTime);
            this.player.setPlayerListener(this.playerListener);
            this.player.start();
        }
    }

    /**
     * Posts code 5 with the mapped OfflineTtsError as the payload, which matches the cast in
     * EventMessageHandler.
     */
    public void sendErrorMessage(int errorCode) {
        this.eventDispatcher.sendObjectMessage(5, ErrorCodes.getError(errorCode));
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void setDebugDir(String debugDir) {
        this.debugDir = debugDir;
    }

    @Override
    public void setPlayStartBufferTime(int playStartBufferTime) {
        this.playStartBufferTime = playStartBufferTime;
    }

    /**
     * Sets the same field as setTTSListener, so whichever is called last wins.
     */
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public void setTTSListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setType(int type) {
        this.synthType = type;
    }

    @Override
    public void setVoicePitch(float voicePitch) {
        this.voicePitch = voicePitch;
    }

    @Override
    public void setVoiceSpeed(float voiceSpeed) {
        this.voiceSpeed = voiceSpeed;
    }

    @Override
    public void setVoiceVolume(float voiceVolume) {
        this.voiceVolume = voiceVolume;
    }
}
