/*
 * VoiceManager.init hands this adapter to SoundPlayerManager. Each of its five playback callbacks
 * passes the same arguments on to the manager's public listener, and all but onError2 log first.
 * The field is read on every call, so a listener set or replaced after init still receives events;
 * while it is null, events are dropped.
 */
package com.calviria.ijiazu.data;

import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

class VoiceManagerSoundListener implements PlaybackObserver {
    /**
     * Kept only to reach the manager's current listener.
     */
    final VoiceManager manager;
    
    VoiceManagerSoundListener(VoiceManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onCancel2(int talkingStage, String txt) {
        
        VoiceLog.printLog("VoiceManagerSoundListenerListener onComplete txt:" + txt);
        
        if (manager.listener != null) {
            manager.listener.onCancel2(talkingStage, txt);
        }
        
    }
    
    @Override
    public void onStart2(int talkingStage, String txt) {
        
        VoiceLog.printLog("VoiceManagerSoundListenerListener onStartPlay txt:" + txt);
        
        if (manager.listener != null) {
            manager.listener.onStart2(talkingStage, txt);
        }
    }
    
    @Override
    public void onComplete2(int talkingStage, String txt) {
        
        VoiceLog.printLog("VoiceManagerSoundListenerListener onError txt:" + txt);
        
        if (manager.listener != null) {
            manager.listener.onComplete2(talkingStage, txt);
        }
        
    }
    
    @Override
    public void onError2(int talkingStage, String txt) {
        
        if (manager.listener != null) {
            manager.listener.onError2(talkingStage, txt);
        }
    }
    
    @Override
    public void onAllComplete(int talkingStage) {
        
        VoiceLog.printLog("VoiceManagerSoundListenerListener onAllComplete");
        
        if (manager.listener != null) {
            manager.listener.onAllComplete(talkingStage);
        }
    }
}
