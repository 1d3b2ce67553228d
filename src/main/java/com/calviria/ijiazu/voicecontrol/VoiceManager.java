/*
 * Keeps one shared queue of IjiazuVoiceData items and decides, for each incoming item, whether to
 * append it based on the type of the item currently at the tail. After each append, checkLastData
 * looks at the new tail and either runs the recording rules in recordCheck or hands the item to
 * SoundPlayerManager.checkData. init gets the SoundPlayerManager once, passes it this same list,
 * and registers an inner listener that relays playback callbacks to the public
 * voiceManagerSoundListener. pushData calls init itself, and release drops the list, the player
 * and the singleton reference.
 */
package com.calviria.ijiazu.voicecontrol;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManager;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerMusicTools;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

public class VoiceManager implements IVoiceManager {
    /**
     * Singleton reference, created lazily by getVoiceManager and set back to null by release so
     * the next call builds a new instance.
     */
    private static VoiceManager voiceManager;
    private SoundPlayerManager soundPlayerManager;
    /**
     * Receiver for callbacks relayed by VoiceManagerSoundListenerListener; it may stay null, and
     * every relay method checks for that.
     */
    public IVoiceManagerSoundListener voiceManagerSoundListener;

    /**
     * The queue; the last element is the item being acted on. The same list object is handed to
     * SoundPlayerManager.init.
     */
    public List<IjiazuVoiceData> ijiazuVoiceDataList = new ArrayList<IjiazuVoiceData>();

    private void VoiceManager() {
        VoiceManagerTools.printLog("VoiceManager 初始化");
    }

    /**
     * Setup runs only while soundPlayerManager is null, so repeated calls from pushData do nothing
     * until release clears it.
     */
    public void init() {
        if (soundPlayerManager == null) {
            soundPlayerManager = SoundPlayerManager.getInstance();
            soundPlayerManager.init(ijiazuVoiceDataList);
            soundPlayerManager.setVoiceManagerSoundListener(new VoiceManagerSoundListenerListener());
        }
    }

    /**
     * Class-level lock keeps two threads from each creating an instance.
     */
    public static synchronized VoiceManager getVoiceManager() {
        if (voiceManager == null) {
            voiceManager = new VoiceManager();
        }
        return voiceManager;
    }

    /**
     * Acceptance rules: an empty queue takes anything. A RECORD tail accepts only RECORD items
     * whose action is RECORD_CANCEL or RECORD_COMPLETE. A TELEPHONE tail accepts only
     * TELEPHONE_COMPLETE. Any other tail accepts everything except TTS_NAVI after WEIXIN. Example:
     * with [MUSIC, RECORD/RECORD_START], a TTS_NAVI push is dropped, while RECORD/RECORD_COMPLETE
     * is appended and then handled by recordCheck.
     */
    @Override
    synchronized public void pushData(IjiazuVoiceData ijiazuVoiceData) {
        // 开始对数据进行判断,判断是否对当前数据是否需要,如果需要则添加到队列,如果不需要直接不进行处理.
        if (ijiazuVoiceData == null) {
            return;
        }
        init();
        // release can set the list to null, and init does not recreate it, so pushes on a released
        // instance are ignored.
        if (ijiazuVoiceDataList == null) {
            return;
        }

        if (ijiazuVoiceDataList.size() == 0) {
            VoiceManagerTools.printLog("新加入对象");
            ijiazuVoiceData.print();
            VoiceManagerTools.printLog("新加入对象 END");
            ijiazuVoiceDataList.add(ijiazuVoiceData);
            // Returns here so checkLastData does not run a second time at the end of the method.
            checkLastData();
            return;
        }
        IjiazuVoiceData lastData = getLastData();
        if (lastData == null) {
            VoiceManagerTools.printLog("getLastData() is null");
            return;
        }

        if (lastData.dataType == VoiceConstants.SoundType.RECORD) {
            if (ijiazuVoiceData.dataType != VoiceConstants.SoundType.RECORD) {
                return;
            } else {
                if (ijiazuVoiceData.actionType == VoiceConstants.ActioinType.RECORD_CANCEL
                        || ijiazuVoiceData.actionType == VoiceConstants.ActioinType.RECORD_COMPLETE) {
                    VoiceManagerTools.printLog("新加入对象");
                    ijiazuVoiceData.print();
                    VoiceManagerTools.printLog("新加入对象 END");
                    ijiazuVoiceDataList.add(ijiazuVoiceData);
                } else {
                    VoiceManagerTools.printLog("RECORD重复对象");
                    ijiazuVoiceData.print();
                    VoiceManagerTools.printLog("RECORD重复对象 END");
                    return;
                }
            }
        } else if (lastData.dataType == VoiceConstants.SoundType.TELEPHONE) {
            if (ijiazuVoiceData.dataType != VoiceConstants.SoundType.TELEPHONE) {
                return;
            } else {
                if (ijiazuVoiceData.actionType == VoiceConstants.ActioinType.TELEPHONE_COMPLETE) {
                    VoiceManagerTools.printLog("新加入对象");
                    ijiazuVoiceData.print();
                    VoiceManagerTools.printLog("新加入对象 END");
                    ijiazuVoiceDataList.add(ijiazuVoiceData);
                } else {
                    VoiceManagerTools.printLog("重复对象");
                    ijiazuVoiceData.print();
                    VoiceManagerTools.printLog("重复对象 END");
                    return;
                }
            }
        } else {
            if (lastData.dataType == VoiceConstants.SoundType.WEIXIN
                    && ijiazuVoiceData.dataType == VoiceConstants.SoundType.TTS_NAVI) {
                return;
            }
            VoiceManagerTools.printLog("新加入对象");
            ijiazuVoiceData.print();
            VoiceManagerTools.printLog("新加入对象 END");
            ijiazuVoiceDataList.add(ijiazuVoiceData);
        }
        // Only appended items reach this call; every dropped item returned earlier.
        checkLastData();
    }

    /**
     * Empties this queue and then the player's own status list, so the two stay in step.
     */
    public void clearVoiceStatusList() {
        if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
            synchronized (ijiazuVoiceDataList) {
                if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
                    ijiazuVoiceDataList.clear();
                }
            }
        }
        if (soundPlayerManager != null) {
            soundPlayerManager.clearVoiceStatusList();
        }
    }

    /**
     * The list is cleared and set to null only when it holds items; an empty list is kept as it
     * is. Errors from the player's release are logged and swallowed, so the references below are
     * still cleared.
     */
    @Override
    public void release() {
        synchronized (ijiazuVoiceDataList) {
            if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
                ijiazuVoiceDataList.clear();
                ijiazuVoiceDataList = null;
            }
        }
        if (soundPlayerManager != null) {
            try {
                soundPlayerManager.release();
            } catch (Exception e) {
                VoiceManagerTools.printLog("VoiceManager>soundPlayerManager.release() error");
            }
        }
        soundPlayerManager = null;
        voiceManager = null;
    }

    /**
     * Can run again from inside recordCheck: after a RECORD_CANCEL removes the records, the item
     * now at the tail goes through this check again.
     */
    synchronized private void checkLastData() {
        VoiceManagerTools.printLog("Start checkLastData()");
        VoiceManagerTools.printLog("-------------------checkLastData 开始前list 数据");
        VoiceManagerTools.printDataList(ijiazuVoiceDataList);
        VoiceManagerTools.printLog("-------------------checkLastData 开始前list END");
        IjiazuVoiceData lastData = getLastData();
        if (lastData != null) {
            if (lastData.dataType == VoiceConstants.SoundType.RECORD) {
                recordCheck(lastData);
            } else {
                soundPlayerManager.checkData(lastData);
            }
            VoiceManagerTools.printLog("-------------------checkLastData 结束时list 数据");
            VoiceManagerTools.printDataList(ijiazuVoiceDataList);
            VoiceManagerTools.printLog("-------------------checkLastData 结束时list END");
        }

    }

    /**
     * Removes every entry that is neither MUSIC nor RECORD. For example, [TTS_NAVI, MUSIC, WEIXIN,
     * RECORD] becomes [MUSIC, RECORD]. Walking from the end means a removal never shifts an index
     * that has not been visited yet.
     */
    private void cleanDataSaveMusicRecord() {
        if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
            // 把正在播放的在队列里的其他音频删除
            for (int i = ijiazuVoiceDataList.size() - 1; i > -1; i--) {
                if (ijiazuVoiceDataList.get(i).dataType != VoiceConstants.SoundType.MUSIC
                        && ijiazuVoiceDataList.get(i).dataType != VoiceConstants.SoundType.RECORD) {
                    ijiazuVoiceDataList.remove(i);
                }
            }
        }
    }

    /**
     * Returns null when the list is null or empty; otherwise the tail, which it also logs.
     */
    private IjiazuVoiceData getLastData() {
        IjiazuVoiceData ijiazuVoiceData = null;
        if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
            ijiazuVoiceData = ijiazuVoiceDataList.get(ijiazuVoiceDataList.size() - 1);
            ijiazuVoiceData.print();
        }
        return ijiazuVoiceData;
    }

    /**
     * Returns null when fewer than two items are queued.
     */
    private IjiazuVoiceData getLastSecondData() {
        IjiazuVoiceData ijiazuVoiceData = null;
        if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 1) {
            ijiazuVoiceData = ijiazuVoiceDataList.get(ijiazuVoiceDataList.size() - 2);
        }
        return ijiazuVoiceData;
    }

    /**
     * RECORD_START stops all playback and keeps only MUSIC and RECORD entries. RECORD_CANCEL
     * removes every RECORD entry and re-checks the new tail. RECORD_COMPLETE removes the records
     * and resumes music when the new tail's actionType is MUSIC_START. Example:
     * [MUSIC/MUSIC_START, RECORD_START] plus RECORD_COMPLETE becomes [MUSIC] after cleanup, and
     * music resumes.
     */
    private void recordCheck(IjiazuVoiceData lastData) {
        VoiceManagerTools.printLog("-lastData.dataType == VoiceConstants.SoundType.RECORD");
        if (lastData.actionType == VoiceConstants.ActioinType.RECORD_START) {
            VoiceManagerTools.printLog("-lastData.actionType ==VoiceConstants.ActioinType.RECORD_START");
            soundPlayerManager.stopAll(IjiazuApp.getContext());
            cleanDataSaveMusicRecord();
        } else if (lastData.actionType == VoiceConstants.ActioinType.RECORD_CANCEL) {
            VoiceManagerTools.printLog("最后为结束录音");
            if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
                try {
                    VoiceManagerTools.printLog("清除录音数据*******");
                    cleanData(VoiceConstants.SoundType.RECORD);
                    VoiceManagerTools.printDataList(ijiazuVoiceDataList);
                    IjiazuVoiceData last = getLastData();
                    if (last != null) {
                        VoiceManagerTools.printLog("last:");
                        last.print();
                        checkLastData();
                    }
                } catch (Exception e) {
                }

            }
        } else if (lastData.actionType == VoiceConstants.ActioinType.RECORD_COMPLETE) {
            // The RECORD_COMPLETE item is removed along with the earlier RECORD_START, so no
            // RECORD tail is left to block later pushes.
            cleanData(VoiceConstants.SoundType.RECORD);
            VoiceManagerTools.printLog("录音完成解析完成 S");
            VoiceManagerTools.printDataList(ijiazuVoiceDataList);
            VoiceManagerTools.printLog("录音完成解析完成 E");
            IjiazuVoiceData ijiazuVoiceData = getLastData();
            if (ijiazuVoiceData != null
                    && ijiazuVoiceData.actionType == VoiceConstants.ActioinType.MUSIC_START) {
                VoiceManagerTools.printLog("VoiceManagerSoundListenerListener resumeMusic");
                VoiceManagerMusicTools.resumeMusic(IjiazuApp.getContext());
            }
        }
    }

    /**
     * Removes all entries of the given type, walking backwards so that removals do not skip
     * elements.
     */
    private void cleanData(VoiceConstants.SoundType dataType) {
        if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
            // 删除队列里所有该类型的数据
            for (int i = ijiazuVoiceDataList.size() - 1; i > -1; i--) {
                VoiceManagerTools.printLog("cleanData:" + i);
                if (ijiazuVoiceDataList.get(i).dataType == dataType) {
                    ijiazuVoiceDataList.remove(i);
                }
            }
        }
    }

    /**
     * Registered with SoundPlayerManager in init; each callback is passed unchanged to
     * voiceManagerSoundListener when one is set.
     */
    class VoiceManagerSoundListenerListener implements IVoiceManagerSoundListener {

        @Override
        public void onAllComplete(int ActionType) {
            VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onAllComplete");
            if (voiceManagerSoundListener != null) {
                voiceManagerSoundListener.onAllComplete(ActionType);
            }
        }

        @Override
        public void onCancel(int actionType, String id) {
            if (voiceManagerSoundListener != null) {
                voiceManagerSoundListener.onCancel(actionType, id);
            }
        }

        @Override
        public void onComplete(int ActionType, String id) {
            VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onComplete txt:" + id);
            if (voiceManagerSoundListener != null) {
                voiceManagerSoundListener.onComplete(ActionType, id);
            }
        }

        @Override
        public void onError(int ActionType, String id) {
            VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onError txt:" + id);
            if (voiceManagerSoundListener != null) {
                voiceManagerSoundListener.onError(ActionType, id);
            }
        }

        @Override
        public void onPause(int ActionType, String id) {
            VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onPause txt:" + id);
            if (voiceManagerSoundListener != null) {
                voiceManagerSoundListener.onPause(ActionType, id);
            }
        }

        @Override
        public void onStart(int ActionType, String id) {
            VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onStartPlay txt:" + id);
            if (voiceManagerSoundListener != null) {
                voiceManagerSoundListener.onStart(ActionType, id);
            }
        }

    }

    /**
     * Looks only at the tail. It is true just for WEIXIN, TTS_JOKE, TTS_NAVI or TTS_MENU, so a
     * MUSIC, RECORD or TELEPHONE tail, or an empty or null list, gives false.
     */
    @Override
    public boolean isPlaying() {
        if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
            IjiazuVoiceData lastdata = ijiazuVoiceDataList.get(ijiazuVoiceDataList.size() - 1);
            if (lastdata != null) {
                if (lastdata.dataType == VoiceConstants.SoundType.WEIXIN
                        || lastdata.dataType == VoiceConstants.SoundType.TTS_JOKE
                        || lastdata.dataType == VoiceConstants.SoundType.TTS_NAVI
                        || lastdata.dataType == VoiceConstants.SoundType.TTS_MENU) {
                    VoiceManagerTools.printLog("isPlaying:=============================");
                    lastdata.print();
                    return true;
                }
            }
        }

        return false;
    }

}
