/*
 * Serializes voice events (music, recording, phone calls, TTS and Weixin speech) into one list
 * whose last element decides what happens next. pushData checks each incoming VoiceData against
 * the current tail, appends it if admitted, then calls checkLastData to act on the new tail.
 * Recording events are settled here: playback is stopped, finished recordings are dropped and
 * music is resumed. Any other type goes to SoundPlayerManager.checkData. Playback callbacks come
 * back through a VoiceManagerSoundListener that relays them to the public listener field. release
 * tears the singleton down, so the next getInstance call builds a fresh one.
 */
package com.calviria.ijiazu.data;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.data.common.MusicVoiceTools;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.common.VoiceModule;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.model.VoiceData;

import java.util.ArrayList;
import java.util.List;

public class VoiceManager {
    
    /**
     * Created lazily by init and reset to null by release, so init repeats its setup after a
     * release.
     */
    private SoundPlayerManager soundPlayerManager;
    private static VoiceManager instance = null;
    
    /**
     * Pending events in arrival order; the last element is the one pushData checks against and
     * checkLastData acts on. release sets it to null when it held entries.
     */
    public List<VoiceData> dataList = new ArrayList<VoiceData>();
    
    /**
     * Observer that VoiceManagerSoundListener forwards every playback callback to; while it is
     * null, those callbacks go nowhere.
     */
    public PlaybackObserver listener;    // 声音播放监听类
    
    /**
     * Synchronized lazy creation, so concurrent first calls share one instance; after release the
     * next call creates a new one.
     */
    public static synchronized VoiceManager getInstance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }
    
    /**
     * Does nothing on an empty list. The manager lock is reentrant, so the call from pushData and
     * the recursive call through handleRecordData both hold it.
     */
    private synchronized void checkLastData() {
        
        VoiceLog.printLog("Start checkLastData()");
        
        VoiceLog.printLog("-------------------checkLastData 开始前list 数据");
        VoiceLog.printDataList(dataList);
        VoiceLog.printLog("-------------------checkLastData 开始前list END");
        
        VoiceData lastData = getLastData();
        
        if (lastData != null) {
            if (lastData.dataType == VoiceModule.RECORD) {
                
                handleRecordData(lastData);
                
            }
            else {
                
                soundPlayerManager.checkData(lastData);
                
            }
            VoiceLog.printLog("-------------------checkLastData 结束时list 数据");
            VoiceLog.printDataList(dataList);
            VoiceLog.printLog("-------------------checkLastData 结束时list END");
        }
    }
    
    /**
     * START stops all playback. CANCEL drops every RECORD entry and acts on whatever is now last.
     * COMPLETE drops them and resumes music only when the new tail is a MUSIC_START event. Other
     * record actions do nothing.
     */
    private void handleRecordData(VoiceData lastData) {
        VoiceLog.printLog("-lastData.dataType == VoiceConstants.SoundType.RECORD");
        
        if (lastData.actionType == VoiceEventType.RECORD_START) {
            VoiceLog.printLog("-lastData.actionType ==VoiceConstants.ActioinType.RECORD_START");
            soundPlayerManager.stopAll(IjiazuApp.getContext());
            removeConflictingData();
            return;
        }
        else if (lastData.actionType == VoiceEventType.RECORD_CANCEL) {
            VoiceLog.printLog("最后为结束录音");
            if (dataList != null && dataList.size() > 0) {
                try {
                    
                    VoiceLog.printLog("清除录音数据*******");
                    // Once every RECORD entry is removed, the new tail cannot be a recording, so
                    // the recursive checkLastData hands it to SoundPlayerManager and does not come
                    // back here.
                    removeDataByType(VoiceModule.RECORD);
                    VoiceLog.printDataList(dataList);
                    
                    VoiceData newLastData = getLastData();
                    if (newLastData != null) {
                        VoiceLog.printLog("last:");
                        newLastData.printData();
                        
                        checkLastData();
                    }
                } catch (Exception e) {
                }
            }
        }
        else if (lastData.actionType == VoiceEventType.RECORD_COMPLETE) {
            
            // Example: [MUSIC_START, RECORD_START, RECORD_COMPLETE] becomes [MUSIC_START], so the
            // check below resumes music. Unlike the cancel path, the new tail is not passed on for
            // playback.
            removeDataByType(VoiceModule.RECORD);
            
            VoiceLog.printLog("录音完成解析完成 S");
            VoiceLog.printDataList(dataList);
            VoiceLog.printLog("录音完成解析完成 E");
            
            VoiceData newLastData = getLastData();
            if (newLastData != null && newLastData.actionType == VoiceEventType.MUSIC_START) {
                
                VoiceLog.printLog("VoiceManagerSoundListenerListener resumeMusic");
                MusicVoiceTools.resumeMusic(IjiazuApp.getContext());
            }
        }
    }
    
    /**
     * Walks from the end so that removing index i never shifts an index still to be visited;
     * [RECORD, MUSIC, RECORD] visits 2, 1 and 0 and leaves [MUSIC].
     */
    private void removeDataByType(VoiceModule module) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = dataList.size() - 1; i > -1; i--) {
                
                VoiceLog.printLog("cleanData:" + i);
                
                if (dataList.get(i).dataType == module) {
                    dataList.remove(i);
                }
            }
        }
    }
    
    private void removeConflictingData() {
        if (dataList != null && dataList.size() > 0) {
            for (int i = dataList.size() - 1; i > -1; i--) {
                if ((dataList.get(i).dataType == VoiceModule.MUSIC && dataList.get(i).dataType == VoiceModule.RECORD)) {
                    dataList.remove(i);
                }
            }
        }
    }
    
    /**
     * Returns the tail without removing it; null when the list is empty or null.
     */
    private VoiceData getLastData() {
        VoiceData lastData = null;
        if (dataList != null && dataList.size() > 0) {
            lastData = dataList.get(dataList.size() - 1);
            lastData.printData();
        }
        return lastData;
    }
    
    /**
     * Runs only while soundPlayerManager is unset. It hands dataList to SoundPlayerManager and
     * registers a listener that wraps this manager. pushData calls it before every insert.
     */
    public void init() {
        if (soundPlayerManager == null) {
            soundPlayerManager = SoundPlayerManager.getInstance();
            soundPlayerManager.init(dataList);
            soundPlayerManager.setVoiceManagerSoundListener(new VoiceManagerSoundListener(this));
        }
    }
    
    /**
     * Empties the queue but keeps the list and the singleton alive. The size test is repeated
     * inside the lock because the list can change before the lock is taken.
     */
    public void clear() {
        if (dataList != null && dataList.size() > 0) {
            synchronized (dataList) {
                if (dataList != null && dataList.size() > 0) {
                    dataList.clear();
                }
            }
        }
        if (soundPlayerManager != null) {
            soundPlayerManager.clearData();
        }
    }
    
    /**
     * Ends the singleton: errors from the player's release are logged, not thrown, and both
     * references are cleared so later calls start over.
     */
    public void release() {
        synchronized (dataList) {
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
                dataList = null;
            }
        }
        if (soundPlayerManager != null) {
            try {
                soundPlayerManager.release();
            } catch (Exception e) {
                VoiceLog.printLog("VoiceManager>soundPlayerManager.release() error");
            }
        }
        
        soundPlayerManager = null;
        instance = null;
    }
    
    /**
     * True only when the tail is Weixin, joke, navigation or menu TTS; music, recording,
     * telephone, any other type or an empty list give false.
     */
    public boolean isPlaying() {
        if (dataList != null && dataList.size() > 0) {
            VoiceData lastData = dataList.get(dataList.size() - 1);
            if (lastData != null) {
                if (lastData.dataType == VoiceModule.WEIXIN || lastData.dataType == VoiceModule.TTS_JOKE
                        || lastData.dataType == VoiceModule.TTS_NAVI || lastData.dataType == VoiceModule.TTS_MENU) {
                    VoiceLog.printLog("isPlaying:=============================");
                    lastData.printData();
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }
    
    /**
     * While a recording is last, only a RECORD cancel or complete is accepted. While a call is
     * last, only TELEPHONE_COMPLETE is accepted. Otherwise everything is accepted except
     * navigation TTS arriving right after Weixin. Rejected data returns early without being acted
     * on.
     */
    public synchronized void pushData(VoiceData data) {
        if (data == null) {
            return;
        }
        
        init();
        
        if (dataList == null) {
            return;
        }
        
        if (dataList.size() == 0) {
            VoiceLog.printLog("新加入对象");
            data.printData();
            VoiceLog.printLog("新加入对象 END");
            
            dataList.add(data);
            
            checkLastData();
        }
        else {
            
            VoiceData lastData = getLastData();
            
            if (lastData == null) {
                VoiceLog.printLog("getLastData() is null");
                return;
            }
            
            // Example: with RECORD_START last, another RECORD_START is logged as a duplicate and
            // dropped, while RECORD_COMPLETE is appended and then both are removed.
            if (lastData.dataType == VoiceModule.RECORD) {
                if (data.dataType != VoiceModule.RECORD) {
                    // 录音进行中，不添加其他类型数据
                    return;
                }
                else if (data.actionType != VoiceEventType.RECORD_CANCEL
                        && data.actionType != VoiceEventType.RECORD_COMPLETE) {
                    VoiceLog.printLog("RECORD重复对象");
                    data.printData();
                    VoiceLog.printLog("RECORD重复对象 END");
                    return;
                }
                else {
                    VoiceLog.printLog("新加入对象");
                    data.printData();
                    VoiceLog.printLog("新加入对象 END");
                    
                    dataList.add(data);
                }
            }
            else if (lastData.dataType == VoiceModule.TELEPHONE) {
                if (data.dataType != VoiceModule.TELEPHONE) {
                    // 通话进行中，不添加其他类型数据
                    return;
                }
                else if (data.actionType != VoiceEventType.TELEPHONE_COMPLETE) {
                    VoiceLog.printLog("重复对象");
                    data.printData();
                    VoiceLog.printLog("重复对象 END");
                    return;
                }
                else {
                    VoiceLog.printLog("新加入对象");
                    data.printData();
                    VoiceLog.printLog("新加入对象 END");
                    
                    dataList.add(data);
                }
            }
            else {
                if (lastData.dataType == VoiceModule.WEIXIN && data.dataType == VoiceModule.TTS_NAVI) {
                    // 当最后一次是微信语音，此时导航播放了，则不添加导航
                    return;
                }
                else {
                    VoiceLog.printLog("新加入对象");
                    data.printData();
                    VoiceLog.printLog("新加入对象 END");
                    
                    dataList.add(data);
                }
            }
            
            checkLastData();
        }
    }
}
