/*
 * Forwards playback events to owner.listener and advances WeiXinPlayer's playQueue. On each
 * onComplete, the head of the queue is treated as the finished item and removed. The new head then
 * starts through playTts or playSoundData, according to its direct flag. Once the queue is empty,
 * onAllComplete goes to owner.listener, and also to weiXinListener if it is set. This listener's
 * own onAllComplete does nothing, so the end of the queue is signalled only from onComplete.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;

class SpeechQueueListener implements PlaybackListener{
    final WeiXinPlayer owner;

    SpeechQueueListener(WeiXinPlayer p){
        this.owner=p;
    }
    @Override
    public void onCancel(int type, String id) {
        owner.listener.onCancel(type, id);
    }

    @Override
    public void onStart(int type, String id) {
        owner.listener.onStart(type, id);
    }

    @Override
    public void onComplete(int type, String id) {
        VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener onComplete:" + id);
        owner.listener.onComplete(type, id);

        // Removing the finished item and starting the next one both run under the queue's lock.
        // They form one step for any code that locks the same list.
        synchronized (owner.playQueue) {
            VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener onComplete AAA:" + id);
            if (owner.playQueue != null && owner.playQueue.size() > 0) {
                // Index 0 is taken as the item that just finished. For example, with three items
                // queued, two remain and the new head starts.
                owner.playQueue.remove(0);
                VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener mSpeechList.size(): 1 " + owner.playQueue.size());


                if (owner.playQueue.size() > 0) {
                    VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener mSpeechList.size(): A " + owner.playQueue.size());
                    SpeechItem task = owner.playQueue.get(0);
                    if (task.direct) {
                        owner.playTts(task);
                    } else {
                        owner.playSoundData(task);
                    }
                } else {
                    VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener mSpeechList.size(): D " + owner.playQueue.size());
                    owner.listener.onAllComplete(type);
                    if (owner.weiXinListener != null ) {
                        VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener onAllComplete A:");
                        this.owner.weiXinListener.onAllComplete(type);
                    }
                }
                VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener mSpeechList.size(): C " + owner.playQueue.size());
            } else {
                // With a queue that was already empty, owner.listener is still told everything is
                // complete. weiXinListener hears it only for SOUND events, and then with type TTS.
                owner.listener.onAllComplete(type);
                if (owner.weiXinListener != null && type==MessageType.SOUND) {
                    VoiceLog.printLog(WeiXinPlayer.TAG + "*****listener onAllComplete B:");
                    owner.weiXinListener.onAllComplete(MessageType.TTS);
                }
            }
        }
    }

    @Override
    public void onAllComplete(int type) {

    }

    @Override
    public void onError(int type, String id) {
        owner.listener.onError(type, id);
    }
}
