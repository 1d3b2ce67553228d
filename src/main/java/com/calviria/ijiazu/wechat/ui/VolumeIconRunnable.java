/*
 * Maps a volume level to one of four icons on the record view of WechatNaviReplyMaskActivity. It
 * uses the same bands as ReplyVolumeRunnable.
 */
package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.R;

class VolumeIconRunnable implements Runnable {
    final NaviReplyListener listener;
    final int volume;

    VolumeIconRunnable(NaviReplyListener listener, int volume) {
        this.listener = listener;
        this.volume = volume;
    }

    @Override
    public void run() {
        // Bands: 20 to 30 gives voice_01, 31 to 40 gives voice_02, and above 40 gives voice_03.
        // Anything below 20 gives voice_00. For example, 41 gives voice_03 and 19 gives voice_00.
        if (volume >= 20 && volume <= 30) {
            listener.activity.recordFinishView.setImageResource(R.drawable.voice_01);
        } else if (volume > 30 && volume <= 40) {
            listener.activity.recordFinishView.setImageResource(R.drawable.voice_02);
        } else if (volume > 40) {
            listener.activity.recordFinishView.setImageResource(R.drawable.voice_03);
        } else {
            listener.activity.recordFinishView.setImageResource(R.drawable.voice_00);
        }
    }
}
