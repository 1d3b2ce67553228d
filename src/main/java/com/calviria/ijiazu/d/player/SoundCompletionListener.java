/*
 * The MediaPlayer completion callback that PlaySoundTask attaches for AMR files. It reports the
 * task's path as finished, sending onComplete to the owner's weiXinListener and onCancel2 to the
 * request's listener, each only if set. It then releases the player.
 */
package com.calviria.ijiazu.d.player;

import android.media.MediaPlayer;

import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener{
    final PlaySoundTask task;

    SoundCompletionListener(PlaySoundTask t){
        this.task=t;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VoiceLog.printLog("playWechatSound setOnCompletionListener");
        VoiceLog.printLog("playWechatSound setOnCompletionListener onComplete");
        if (task.owner.weiXinListener != null) {
        task.owner.weiXinListener
                .onComplete(
                        MessageType.SOUND,
                        task.path);
    }
	if (task.listener != null) {
        task.listener.onCancel2(
                MessageType.SOUND,
                task.path);
    }
            // The player is released only after both listeners have been called.
            mp.release();
            }
}
