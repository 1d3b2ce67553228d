/*
 * Decodes one WeChat voice file to PCM and plays each decoded part through
 * SoundPlayerManager.playPcm on this pool thread, holding the manager's playing flag for the run.
 * Success, decode failure and thrown errors all end in the finally block, which reports completion
 * for the file and then either announces that the queue is finished or starts the next request.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller.MMResult;
import com.calviria.ijiazu.wechat.util.MMOpenApiCaller.VoiceData;

import java.util.List;

class WeChatVoiceTask implements Runnable {
    final String filePath;
    final SoundPlayerManager manager;

    WeChatVoiceTask(SoundPlayerManager manager, String filePath) {
        this.manager = manager;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        manager.playing = true;

        try {
            try {
                String[] source = new String[]{this.filePath};
                MMResult result = MMOpenApiCaller.decodeVoice(IjiazuApp.getContext(), "YOUR_WECHAT_APP_ID", source);
                // Only a return code of 1 is played; any other code falls through to the
                // one-second wait and then to completion.
                if (result.retCode == 1) {
                    List<VoiceData> audioData = (List<VoiceData>) result.data;
                    for (VoiceData data : audioData) {
                        this.manager.playPcm(data);
                    }
                }
            } catch (Exception e) {
                VoiceLog.printLog("playSound error:" + this.filePath);
                e.printStackTrace();
                // This return still runs the finally block, so the file is reported as complete
                // and the queue moves on.
                return;
            }

            try {
                Thread.sleep(1000L);
            } catch (Exception ignored) {
                ;
            }
        } finally {
            if (manager.notifier != null) {
                manager.notifier.onComplete(this.filePath);
                // On an empty queue this reports both the file's completion and the end of the
                // whole run, then returns before the playNext check below.
                if (this.manager.isQueueEmpty()) {
                    this.manager.playing = false;
                    this.manager.notifier.notifyAllComplete();
                    return;
                }
            }

            // This still runs when the notifier is null, so the queue advances without
            // notifications.
            if (!this.manager.isQueueEmpty()) {
                this.manager.playNext();
            }

            this.manager.playing = false;
        }

    }
}
