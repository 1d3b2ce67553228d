/*
 * Wraps the system AudioManager for the music stream: reading, setting and stepping its volume,
 * and requesting or abandoning transient audio focus, while init, unInit and the phone-call flag
 * are passed to TTSPlayerControl. Speech is paused by saving the current music volume and setting
 * it to 0. Resuming posts a task that restores the saved level two seconds later. The static
 * fields sIsPaused, sVolumeBeforePause and sRestorePending are shared by pauseTTS, resumeTTS and
 * that delayed task, so a pause that arrives during the delay keeps the volume at 0.
 */
package com.baidu.navisdk.util.common;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.baidu.navisdk.comapi.tts.TTSPlayerControl;

public class AudioUtils {
    // 是否暂停播报（意味着设置了一个零音量）
    public static boolean sIsPaused = false;
    // 暂停播报前的音量
    public static int sVolumeBeforePause = 0;
    // 是否有尚未执行的延时音量恢复
    private static volatile boolean sRestorePending = false;
    
    /**
     * The same listener is passed to both the request and the abandon call, so they refer to one
     * focus holder; focus changes themselves are ignored.
     */
    public static AudioManager.OnAudioFocusChangeListener sOnAudioFocusChange = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            
        }
    };
    
    /**
     * 获取AudioManager对象
     * 
     * @param context
     * @return
     */
    public static AudioManager getAudioManager(Context context) {
        // Unlike getCurrentVolume and setVolume, this does not check context for null, so a null
        // context throws here.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }
    
    /**
     * 获取audiomanager当前音量
     */
    public static int getCurrentVolume(Context context) {
        // 11 is returned when context is null or the AudioManager call throws, so callers always
        // get a number rather than an error.
        int CurVolume = 11;
        if (context != null) {
            try {
                CurVolume = getAudioManager(context).getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (Exception e) {
            }
        }
        
        return CurVolume;
    }

    /**
     * 初始化TTS播放控制
     */
    public static void init() {
        TTSPlayerControl.init();
    }

    /**
     * 暂停语音播报
     * 
     * @param context
     */
    public static void pauseTTS(Context context) {
        int curVolume = getCurrentVolume(context);
        LogUtil.e("AudioUtils", "pauseTTS() sIsPaused=" + sIsPaused + ", sVolumeBeforePause="
                + sVolumeBeforePause + ", curVolume=" + curVolume);
        // Only an audible volume is saved. A second pause sees volume 0 and saves nothing, so it
        // cannot overwrite the saved level with 0.
        if (curVolume != 0) {
            sVolumeBeforePause = curVolume;
            sIsPaused = true;
            setVolume(context, 0);
        } else if (sRestorePending) {
            sIsPaused = true;
        }
    }
    
    /**
     * 释放音频焦点
     * 
     * @param context
     * @return true代表释放成功
     */
    public static boolean releaseAudioFocus(Context context) {
        AudioManager am = getAudioManager(context);
        // true means only that an AudioManager was obtained; the value returned by
        // abandonAudioFocus is not checked.
        boolean result = false;
        if (am != null) {
            am.abandonAudioFocus(sOnAudioFocusChange);
            result = true;
        }
        
        return result;
    }
    
    /**
     * 请求音频焦点
     * 
     * @param context
     * @return
     */
    public static boolean requestAudioFocus(Context context) {
        AudioManager am = getAudioManager(context);
        boolean result = false;
        if (am != null) {
            // Requests short-term focus on the music stream and returns true only when the request
            // is granted.
            result = am
                    .requestAudioFocus(sOnAudioFocusChange, AudioManager.STREAM_MUSIC,
                            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        
        return result;
    }
    
    /**
     * 恢复语音播报
     * 
     * @param context
     */
    public static void resumeTTS(final Context context) {
        LogUtil.e("AudioUtils", "resumeTTS() sIsPaused=" + sIsPaused + ", sVolumeBeforePause="
                + sVolumeBeforePause + ", context=" + context);
        
        // A resume with no earlier pause does nothing.
        if (sIsPaused) {
            sIsPaused = false;
            // new Handler() binds to the Looper of the calling thread, so resumeTTS must run on a
            // thread that has one, and the restore runs on that same thread.
            Handler handler = new Handler();
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    sRestorePending = false;
                    if (!sIsPaused) {
                        setVolume(context, sVolumeBeforePause);
                    }
                }
            };
            // Set before posting so that a pauseTTS during the two-second delay can see that a
            // restore is pending.
            sRestorePending = true;
            handler.postDelayed(run, 2000);
        }
    }
    
    public static void setPhoneIn(boolean boo) {
        TTSPlayerControl.setPhoneIn(boo);
    }

    /**
     * 设置音量
     * 
     * @param context
     * @param volume
     */
    public static void setVolume(Context context, int volume) {
        if (context != null) {
            try {
                LogUtil.e("AudioUtils", "setVolume() volume=" + volume);
                // Flags 0 asks for no volume UI or sound while the level changes.
                getAudioManager(context)
                        .setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            } catch (Exception e) {
            }
        }

    }
    
    /**
     * 销毁TTS播放控制
     */
    public static void unInit() {
        TTSPlayerControl.unInit();
    }
    
    /**
     * 音量降低1级
     * 
     * @param context
     */
    public static void volumeDown(Context context) {
        if (context != null) {
            try {
                int CurVolume = getCurrentVolume(context);
                // At 0 nothing changes, so the level never goes below zero.
                if (CurVolume > 0) {
                    CurVolume--;
                    setVolume(context, CurVolume);
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 音量提升1级
     * 
     * @param context
     */
    public static void volumeUp(Context context) {
        if (context != null) {
            try {
                AudioManager am = getAudioManager(context);
                int iMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int CurVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Stops at the stream maximum; with a maximum of 15 and a current level of 15 the
                // volume stays unchanged.
                if (CurVolume < iMax) {
                    CurVolume++;
                    AudioUtils.setVolume(context, CurVolume);
                }
            } catch (Exception e) {
            }
        }
    }
}
