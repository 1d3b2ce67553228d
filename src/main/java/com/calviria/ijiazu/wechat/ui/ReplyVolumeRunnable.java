package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.R;

/**
 * Maps a volume level to one of four voice icons on WechatReplyMaskActivity. It uses the same
 * bands as VolumeIconRunnable.
 */
class ReplyVolumeRunnable implements Runnable {
    final ReplyMaskListener listener;
    final int volume;

    ReplyVolumeRunnable(ReplyMaskListener listener, int volume) {
        this.listener = listener;
        this.volume = volume;
    }

    @Override
    public void run() {
        // Bands: 20 to 30 gives voice_01, 31 to 40 gives voice_02, and above 40 gives voice_03.
        // Anything below 20, including negative values, gives voice_00. For example, 35 gives
        // voice_02 and 12 gives voice_00.
        if (volume >= 20 && volume <= 30) {
            listener.activity.voiceIcon.setImageResource(R.drawable.voice_01);
        } else if (volume > 30 && volume <= 40) {
            listener.activity.voiceIcon.setImageResource(R.drawable.voice_02);
        } else if (volume > 40) {
            listener.activity.voiceIcon.setImageResource(R.drawable.voice_03);
        } else {
            listener.activity.voiceIcon.setImageResource(R.drawable.voice_00);
        }
    }
}
