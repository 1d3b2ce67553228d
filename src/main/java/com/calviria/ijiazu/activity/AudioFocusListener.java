/*
 * Logs each system audio focus change for IjiazuActivity. On gain and on transient loss it also
 * logs the static IjiazuActivity.speechEnabled flag, and it reads BaseActivity.isActivityValid,
 * but it never changes either flag. The IjiazuActivity reference it stores is not used by the
 * callback.
 */
package com.calviria.ijiazu.activity;

import android.media.AudioManager;
import android.util.Log;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final IjiazuActivity activity;

    AudioFocusListener(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                FoUtil.printLog("*******AudioManager.AUDIOFOCUS_GAIN"+"---->"+IjiazuActivity.speechEnabled);
                // On focus gain, an extra speech log entry is written only when speech is disabled
                // and no activity is marked valid; otherwise gaining focus is just logged.
                if (!IjiazuActivity.speechEnabled && !BaseActivity.isActivityValid) {
                    SpeechUtils.log("IjiazuActivity", " AUDIOFOCUS_GAIN RECORD_COMPLETE ");
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS_TRANSIENT"+"---->"+IjiazuActivity.speechEnabled);
                if (!IjiazuActivity.speechEnabled && !BaseActivity.isActivityValid) {
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                FoUtil.printLog("*******AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            // Any code not matched above, such as AUDIOFOCUS_GAIN_TRANSIENT, ends up in this error
            // log.
            default:
                Log.e("IjiazuActivity",
                        "Unknown audio focus change code");
        }
    }
}
