/*
 * Decides which audio source plays (online or local TTS, music, prompt sounds, WeChat voice) and
 * keeps the shared VoiceData queue given to init in step with playback. Callers append requests;
 * checkData reads the tail entry and routes it by module to a check method that stops competing
 * players, prunes queued entries by module or action, and starts the matching player. Player
 * callbacks come back through the inner listener, which notifies the registered observer and the
 * entry's own listener, removes finished or cancelled entries and re-dispatches the new tail. init
 * must run before the play, stop and check methods.
 */
package com.calviria.ijiazu.data;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.MusicVoiceTools;
import com.calviria.ijiazu.data.common.VoiceEventType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.data.common.VoiceModule;
import com.calviria.ijiazu.dispatch.listener.PlaybackListener;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.data.model.MusicData;
import com.calviria.ijiazu.data.model.VoiceData;
import com.calviria.ijiazu.d.player.MusicVoicePlayer;
import com.calviria.ijiazu.d.player.OnlineTtsPlayer;
import com.calviria.ijiazu.d.player.TtsLocalVoicePlayer;
import com.calviria.ijiazu.d.player.SoundPlayer;
import com.calviria.ijiazu.d.player.WeiXinPlayer;

import java.util.List;

public class SoundPlayerManager {
    private static SoundPlayerManager instance;

    /**
     * Created with the manager but attached to the players only by setVoiceManagerSoundListener;
     * player callbacks registered that way pass through it.
     */
    private PlaybackListener soundListener = new ManagerSoundListener(this);


    // 微信播放
    private WeiXinPlayer weixinPlayer;
    // 在线TTS播放
    private SoundPlayer ttsNaviPlayer;
    // 本地TTS播放
    private SoundPlayer ttsLocalPlayer;
    // 音乐播放
    private SoundPlayer musicPlayer;
    // 提示音播放
    private SoundPlayer otherSoundPlayer;
    // 上次收到语音回调的列表
    List<VoiceData> dataList;

    /**
     * Upper-layer observer; null until setVoiceManagerSoundListener, and every callback checks it
     * for null before forwarding.
     */
    PlaybackObserver voiceManagerListener;

    /**
     * Resolved once at construction from the navi_close string; onComplete treats any finished
     * text containing it as the end of navigation.
     */
    final String closeText = IjiazuApp.getContext().getResources()
            .getString(R.string.navi_close);
    /**
     * Cleared when the navigation-close text completes; checkMusic only logs it.
     */
    boolean isNaviPlaying = false;

    private SoundPlayerManager(){}

    /**
     * Synchronized lazy creation; after release sets instance to null, the next call builds a
     * fresh manager that needs init again.
     */
    public static synchronized SoundPlayerManager getInstance() {
        if (instance == null) {
            instance = new SoundPlayerManager();
        }

        return instance;
    }

    /**
     * Binds the five player singletons and adopts the caller's list itself as the queue, so later
     * edits by either side are seen by both.
     */
    public void init(List<VoiceData> dataList) {
        ttsNaviPlayer= OnlineTtsPlayer.getInstance();
        ttsLocalPlayer = TtsLocalVoicePlayer.getInstance();
        otherSoundPlayer = com.calviria.ijiazu.d.player.SoundPlayerManager.getInstance();
        musicPlayer = MusicVoicePlayer.getInstance();
        weixinPlayer=WeiXinPlayer.getInstance();
        this.dataList = dataList;
    }

    /**
     * Relays player callbacks first to the manager's observer, then to the queue entry whose text
     * matches, found through VoiceLog.findVoiceData.
     */
    class ManagerSoundListener implements PlaybackListener {
        final SoundPlayerManager manager;

        ManagerSoundListener(SoundPlayerManager mgr) {
            manager = mgr;
        }

        @Override
        public void onCancel(int useType, String txt) {
            VoiceLog.printLog("SoundPlayerManager>SoundListener>onCancel");
            if (manager.voiceManagerListener != null) {
                manager.voiceManagerListener.onCancel2(useType, txt);
            }
            VoiceData data = VoiceLog.findVoiceData(manager.dataList, txt);
            if (data != null) {
                // 如果VoiceData有自己的监听，就不调用上层监听
                if (data.listener != null) {
                    data.listener.onCancel2(-1, txt);
                }
            }

            // A TTS cancellation drops queued TTS entries and TTS_CANCEL markers; a SOUND
            // cancellation drops prompt-sound entries.
            if (useType == MessageType.TTS) {
                manager.cleanDataByType(cleanTypeTtsCancel);
                manager.cleanDataByType(cleanTypeTts);
            } else if (useType == MessageType.SOUND) {
                manager.cleanDataByType(cleanTypeOtherSound);
            }

            // 清除没有播放的邀请提示音播放
            manager.cleanDataByType(cleanTypeOtherSound);
            // 清楚微信播放数据
            manager.cleanDataByType(cleanTypeWeixin);

            VoiceLog.printLog("VoiceManagerSoundListenerListener onCancel txt:" + txt);
            VoiceLog.logMessageReturn(useType, txt);

            // If the remaining tail is a MUSIC_START request, music interrupted by the cancelled
            // output is resumed.
            VoiceData last = manager.getLastData();
            if (last != null && last.actionType == VoiceEventType.MUSIC_START) {
                VoiceLog.printLog("VoiceManagerSoundListenerListener resumeMusic");
                MusicVoiceTools.resumeMusic(IjiazuApp.getContext());
            }

        }

        @Override
        public void onStart(int useType, String txt) {
            VoiceLog.printLog("SoundPlayerManager>SoundListener>onStart:" + txt);
            if (manager.voiceManagerListener != null) {
                manager.voiceManagerListener.onStart2(useType, txt);
            }
            VoiceData data = VoiceLog.findVoiceData(manager.dataList, txt);
            if (data != null) {
                // 如果VoiceData有自己的监听，就不调用上层监听
                if (data.listener != null) {
                    data.listener.onStart2(useType, txt);
                } else {
                    VoiceLog.printLog("SoundPlayerManager>SoundListener>onStart:data.voiceManagerSoundListener == null  " + txt);
                }
            } else {
                VoiceLog.printLog("SoundPlayerManager>SoundListener>onStart:data == null  " + txt);
            }
        }

        @Override
        public void onComplete(int useType, String txt) {
            VoiceLog.printLog("SoundPlayerManager>SoundListener>onComplete SSS:" + txt);
            if (!VoiceLog.isEmptyString(txt)) {
                VoiceLog.printLog("SoundPlayerManager>SoundListener>onComplete:" + txt);
                VoiceLog.printLog("onComplete:" + txt);

            }
            if (manager.voiceManagerListener != null) {
                manager.voiceManagerListener.onComplete2(useType, txt);
            } else {
                VoiceLog.printLog("onComplete:managerListener==null " + txt);
            }

            // Completed text containing the navigation-close string marks the end of navigation;
            // if a NAVI_PAUSE_MUSIC entry is still queued, a NAVI_RESUME_MUSIC request is pushed
            // through VoiceManager so the music paused for navigation comes back.
            if (txt.indexOf(manager.closeText) >= 0) {
                if (VoiceLog.enabled) {
                    VoiceLog.printLog("导航结束?????????:" + txt);
                }
                if (VoiceLog.hasVoiceData(manager.dataList, VoiceModule.MUSIC, VoiceEventType.NAVI_PAUSE_MUSIC)) {
                    MusicData md = new MusicData();
                    md.actionType = VoiceEventType.NAVI_RESUME_MUSIC;
                    md.text = "";
                    VoiceLog.printLog("导航结束开始回复音乐");
                    VoiceManager.getInstance().pushData(md);
                }
                manager.isNaviPlaying = false;
            }
            // The finished entry is removed from the queue so getLastData no longer returns it.
            VoiceData data = VoiceLog.findVoiceData(manager.dataList, txt);
            if (data != null) {
                // 处理完成了
                if (data.listener != null) {
                    data.listener.onComplete2(useType, txt);
                }
                VoiceLog.printLog("移除对象:" + data.text);
                manager.dataList.remove(data);
                VoiceLog.printLog("移除对象后列表");
                VoiceLog.printDataList(manager.dataList);
                VoiceLog.printLog("移除对象后列表 End");
            } else {
                VoiceLog.printLog("没有发现要移除对象:" + txt);
            }
        }

        @Override
        public void onError(int useType, String txt) {
            VoiceLog.printLog("SoundPlayerManager>SoundListener>onError");
            if (manager.voiceManagerListener != null) {
                manager.voiceManagerListener.onError2(useType, txt);
            }
            VoiceLog.logMessageReturn(useType, txt);
            // Errors only notify listeners; the entry stays queued until a complete, cancel or
            // cleanup removes it.
            VoiceData data = VoiceLog.findVoiceData(manager.dataList, txt);
            if (data != null) {
                // 如果VoiceData有自己的监听，就不调用上层监听
                if (data.listener != null) {
                    data.listener.onError2(useType, txt);
                }
            }
        }

        @Override
        public void onAllComplete(int useType) {
            VoiceLog.printLog("SoundPlayerManager>SoundListener>onAllComplete");
            if (manager.voiceManagerListener != null) {
                manager.voiceManagerListener.onAllComplete(useType);
            }
            VoiceLog.printLog("VoiceManagerSoundListenerListener onAllComplete");
            VoiceLog.logMessageReturn(useType, null);


            // Same cleanup as onCancel, but WeChat entries are dropped for every type, and
            // afterwards dispatch continues with whatever is now the tail.
            if (useType == MessageType.TTS) {
                manager.cleanDataByType(cleanTypeTts);
                manager.cleanDataByType(cleanTypeTtsCancel);
            } else if (useType == MessageType.SOUND) {
                manager.cleanDataByType(cleanTypeOtherSound);
            }
            manager.cleanDataByType(cleanTypeWeixin);
            // 继续处理队列中最后的数据
            manager.checkData(manager.getLastData());
        }

    }

    /**
     * Codes for cleanDataByType, each matched by the case of the same constant; a code with no
     * case, such as cleanTypeReserved, falls to default and removes nothing.
     */
    private final int cleanTypeTts = 0;
    private final int cleanTypeTelephone = 1;
    private final int cleanTypeRecord = 2;
    private final int cleanTypeMusic = 3;
    private final int cleanTypeOtherSound = 4;
    private final int cleanTypeReserved = 5;
    private final int cleanTypeTtsCancel = 6;
    private final int cleanTypeTtsNavi = 7;
    private final int cleanTypeWeixin = 8;
    private final int cleanTypeNaviMusic = 9;

    /**
     * Removes queued entries of one category while holding the queue's lock; the list is logged
     * before the lock is taken.
     */
    private void cleanDataByType(int type) {
        VoiceLog.printDataList(dataList);
        synchronized (dataList) {
            switch (type) {
                case cleanTypeTts:
                    cleanTtsData();
                    break;
                case cleanTypeTelephone:
                    VoiceLog.printLog("cleanData VoiceConstants.SoundType.TELEPHONE");
                    cleanDataBySoundType(VoiceModule.TELEPHONE);
                    break;
                case cleanTypeRecord:
                    cleanDataBySoundType(VoiceModule.RECORD);
                    break;
                case cleanTypeMusic:
                    cleanDataBySoundType(VoiceModule.MUSIC);
                    break;
                // This case has no break, so it also runs the TTS_CANCEL removal of the next case.
                case cleanTypeOtherSound:
                    cleanDataBySoundType(VoiceModule.SOUND_OTHER);
                case cleanTypeTtsCancel:
                    cleanDataByCommand(VoiceEventType.TTS_CANCEL);
                    break;
                case cleanTypeTtsNavi:
                    cleanDataBySoundType(VoiceModule.TTS_NAVI);
                    break;
                case cleanTypeWeixin:
                    cleanDataBySoundType(VoiceModule.WEIXIN);
                    break;
                case cleanTypeNaviMusic:
                    cleanDataByCommand(VoiceEventType.NAVI_RESUME_MUSIC);
                    cleanDataByCommand(VoiceEventType.NAVI_PAUSE_MUSIC);
                    cleanDataByCommand(VoiceEventType.NAVI_CLEAR_MUSIC);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Walks the queue from the end so removing index i never shifts entries not yet visited; with
     * matches at 0 and 1, a forward loop would remove index 0 and then skip the entry moved into
     * it.
     */
    private void cleanDataByCommand(VoiceEventType cmd) {

        if (dataList != null && dataList.size() > 0) {
            for (int i = dataList.size() - 1; i > -1; i--) {
                VoiceLog.printLog("cleanData:" + i);
                if (dataList.get(i).actionType == cmd) {
                    // 清理
                    dataList.remove(i);
                }
            }
        }
    }

    /**
     * Same backward removal as cleanDataByCommand, matching on dataType instead of actionType.
     */
    private void cleanDataBySoundType(VoiceModule type) {

        if (dataList != null && dataList.size() > 0) {
            for (int i = dataList.size() - 1; i > -1; i--) {
                VoiceLog.printLog("cleanData:" + i);
                if (dataList.get(i).dataType == type) {
                    // 清理
                    dataList.remove(i);
                }
            }
        }
    }

    /**
     * TTS_START_NEW replaces all queued TTS, TTS_CANCEL stops TTS and WeChat without playing
     * anything, TTS_START_ADD only interrupts playing music; every action except TTS_CANCEL ends
     * by playing the data.
     */
    private void checkTts(VoiceData data) {
        VoiceLog.printLog(" start ttsCheck");
        if (data.actionType == VoiceEventType.TTS_START_NEW) {
            VoiceLog.printLog(" start ttsCheck:TTS_START_NEW");
            instance.stopTTS(IjiazuApp.getContext());
            instance.stopMusic(IjiazuApp.getContext());
            // Clearing TTS entries also removes this data if it sits in the queue, so it is
            // appended back and becomes the only TTS entry, at the tail.
            cleanDataByType(cleanTypeTts);
            dataList.add(data);
        } else if (data.actionType == VoiceEventType.TTS_CANCEL) {
            VoiceLog.printLog("取消全部TTS");
            cleanDataByType(cleanTypeTtsCancel);
            cleanDataByType(cleanTypeTts);
            cleanDataByType(cleanTypeWeixin);
            instance.stopTTS(IjiazuApp.getContext());
            instance.stopWeixin();
            return;
        } else if (data.actionType == VoiceEventType.TTS_START_ADD) {
            VoiceLog.printLog(" start ttsCheck:TTS_START_NEW || != VoiceConstants.SoundType.TTS_NAVI");
            if (musicPlayer.isPlaying()) {
                instance.stopMusic(IjiazuApp.getContext());
            }
        }
        if (data.dataType == VoiceModule.TTS_NAVI) {
        }
        instance.play(data);
    }

    /**
     * Music is paused for any WeChat request; WEIXIN_START_NEW also stops other outputs, clears
     * queued prompt sounds (with TTS_CANCEL markers through the fall-through), TTS and WeChat
     * entries, and re-appends this one as the tail.
     */
    private void checkWeixin(VoiceData data) {
        VoiceLog.printLog("checkData 开始播放微信语音");
        instance.stopMusic(IjiazuApp.getContext());
        if (data.actionType == VoiceEventType.WEIXIN_START_NEW) {
            instance.stopAll(IjiazuApp.getContext());
            cleanDataByType(cleanTypeOtherSound);
            cleanDataByType(cleanTypeTts);
            cleanDataByType(cleanTypeWeixin);
            dataList.add(data);
        }
        instance.play(data);
    }

    /**
     * SOUND_START pre-empts TTS and music and discards queued TTS; any other action stops the
     * prompt sound, discards prompt entries and re-dispatches whatever is now the tail.
     */
    private void checkSound(final VoiceData data) {
        VoiceLog.printLog("soundCheck()");
        if (data.actionType == VoiceEventType.SOUND_START) {
            instance.stopTTS(IjiazuApp.getContext());
            instance.stopMusic(IjiazuApp.getContext());
            cleanDataByType(cleanTypeTts);
            instance.play(data);
            VoiceLog.printLog("soundCheck() start");
        } else {
            VoiceLog.printLog("soundCheck() stop");
            // 停止提示音后继续处理队列中最后的数据
            if (dataList != null && dataList.size() > 0) {
                // Any exception while pruning or re-dispatching is swallowed, leaving the queue as
                // far as it got.
                try {
                    instance.stopOtherSound(null);
                    cleanDataByType(cleanTypeOtherSound);
                    VoiceLog.printDataList(dataList);
                    VoiceData last = getLastData();
                    if (last != null) {
                        VoiceLog.printLog("last:");
                        last.printData();
                        checkData(last);
                    }
                } catch (Exception e) {
                    // 队列异常时忽略
                }
            }

        }
    }

    /**
     * 电话来电的时候，停止所有的程序，并且移除对象链表的TTS程序
     */
    private void checkTelephone(VoiceData data) {
        // A call start stops music, prompts and WeChat and pauses TTS through stopAll; nothing is
        // played and the telephone entry stays queued until a later telephone request removes it.
        if (data.actionType == VoiceEventType.TELEPHONE_START) {
            instance.stopAll(IjiazuApp.getContext());
            cleanDataByType(cleanTypeTts);
            cleanDataByType(cleanTypeWeixin);
            instance.stopMusic(IjiazuApp.getContext());
        } else if (dataList != null && dataList.size() > 0) {
            // clean All
            try {
                cleanDataByType(cleanTypeTelephone);
                cleanDataByType(cleanTypeTts);
                cleanDataByType(cleanTypeWeixin);
                VoiceData last = getLastData();
                if (last != null) {
                    checkData(last);
                }
            } catch (Exception e) {
                // 队列异常时忽略
            }

        }

    }

    /**
     * Adjusts the queue for one music request and then hands it to the music player, except for a
     * duplicate MUSIC_START, which is dropped.
     */
    private void checkMusic(VoiceData data) {
        VoiceLog.printLog("musicCheck new data print");
        data.printData();
        VoiceLog.printLog("musicCheck new data print end");
        // The duplicate check assumes data is the tail: if the entry before it is a MUSIC entry
        // with MUSIC_START and data has the same action, data is removed and nothing plays, e.g.
        // [TTS, MUSIC_START, MUSIC_START] loses its last element.
        if (dataList != null && dataList.size() >= 2) {

            VoiceData lastData = dataList.get(dataList.size() - 2);
            if (data.dataType == VoiceModule.MUSIC) {
                if (lastData.dataType == VoiceModule.MUSIC) {
                    if (lastData.actionType == VoiceEventType.MUSIC_START && lastData.actionType == data.actionType) {
                        VoiceLog.printLog("musicCheck 屏蔽重复数据");
                        dataList.remove(data);
                        return;
                    }
                }
            }
        }
        VoiceLog.printLog("lastData.dataType == VoiceConstants.SoundType.MUSIC"
                + " isNAVIing:" + isNaviPlaying);
        // MUSIC_START clears every MUSIC entry, this one included, then appends it again so it is
        // the single music entry at the tail.
        if (data.actionType == VoiceEventType.MUSIC_START) {
            VoiceLog.printLog("musicCheck MUSIC_START");
            instance.stopTTS(IjiazuApp.getContext());
            cleanDataByType(cleanTypeMusic);
            dataList.add(data);
        } else if (data.actionType == VoiceEventType.NAVI_PAUSE_MUSIC) {
            VoiceLog.printLog("musicCheck NAVI_PAUSE_MUSIC");
            instance.stopMusic(IjiazuApp.getContext());
        } else if (data.actionType == VoiceEventType.NAVI_RESUME_MUSIC) {
            VoiceLog.printLog("musicCheck NAVI_RESUME_MUSIC");
            instance.stopTTS(IjiazuApp.getContext());
            cleanDataByType(cleanTypeMusic);
            MusicData md = new MusicData();
            dataList.add(md);
            data.actionType = VoiceEventType.MUSIC_START;
        } else if (data.actionType == VoiceEventType.NAVI_CLEAR_MUSIC) {
            VoiceLog.printLog("清除导航对音乐的标记");
            cleanDataByType(cleanTypeNaviMusic);
        } else if (data.actionType == VoiceEventType.MUSIC_PAUSE) {
            VoiceLog.printLog("musicCheck MUSIC_PAUSE");
            cleanDataByType(cleanTypeMusic);
        } else if (data.actionType == VoiceEventType.MUSIC_PLAYPREVIOUS) {
            VoiceLog.printLog("musicCheck MUSIC_PLAYPREVIOUS");
            synchronized (dataList) {
                dataList.remove(data);
                if (!hasMusicPlaying()) {
                    MusicData md = new MusicData();
                    dataList.add(md);
                }
            }
        } else if (data.actionType == VoiceEventType.MUSIC_REPLAY) {
            VoiceLog.printLog("musicCheck MUSIC_PLAYNEXT");
            synchronized (dataList) {
                dataList.remove(data);
                if (!hasMusicPlaying()) {
                    MusicData md = new MusicData();
                    dataList.add(md);
                }
            }
        } else if (data.actionType == VoiceEventType.MUSIC_SEARCH
                || data.actionType == VoiceEventType.MUSIC_SEARCH_NOPLAY) {
            synchronized (dataList) {
                dataList.remove(data);
                if (data.actionType != VoiceEventType.MUSIC_SEARCH_NOPLAY && !hasMusicPlaying()) {
                    MusicData md = new MusicData();
                    dataList.add(md);
                }
            }

        } else if (data.actionType == VoiceEventType.MUSIC_PLAYNEXT) {
            VoiceLog.printLog("musicCheck MUSIC_PLAYNEXT");
            synchronized (dataList) {
                dataList.remove(data);
                if (!hasMusicPlaying()) {
                    MusicData md = new MusicData();
                    dataList.add(md);
                }
            }
        }

        // Every path that did not return above reaches the music player, including the pause and
        // clear actions.
        musicPlayer.play(data);
    }

    /**
     * Returns the queue's tail, the entry treated as current, or null when the list is null or
     * empty.
     */
    final VoiceData getLastData() {
        VoiceData last = null;

        if (dataList != null && dataList.size() > 0) {
            last = dataList.get(dataList.size() - 1);
            last.printData();
        }

        return last;
    }

    /**
     * Scans the queue, not the player, for a MUSIC entry with MUSIC_START; null entries are
     * skipped.
     */
    private boolean hasMusicPlaying() {
        if (dataList != null && dataList.size() > 0) {
            boolean has = false;
            for (int i = 0; i < dataList.size(); i++) {
                VoiceData data = dataList.get(i);
                if (data != null) {
                    if (data.dataType == VoiceModule.MUSIC && data.actionType == VoiceEventType.MUSIC_START) {
                        has = true;
                        break;
                    }
                }
            }
            return has;
        }

        return false;
    }

    /**
     * Removes the three TTS modules (menu, joke, navi), walking backwards like the other cleaners.
     */
    private void cleanTtsData() {
        if (dataList != null && dataList.size() > 0) {
            int lastIndex = dataList.size() - 1;
            VoiceLog.printLog("cleanDataTTS now size:" + dataList.size());
            for (int i = dataList.size() - 1; i > -1; i--) {
                VoiceLog.printLog("cleanDataTTS:" + i);
                if (dataList.get(i).dataType == VoiceModule.TTS_MENU
                        || dataList.get(i).dataType == VoiceModule.TTS_JOKE
                        || dataList.get(i).dataType == VoiceModule.TTS_NAVI) {
                    // 清理
                    dataList.remove(i);
                }
            }
        }
    }

    public void stopWeixin() {
        VoiceLog.printLog("停止 微信播放");
        if (weixinPlayer != null) {
            weixinPlayer.stop();
        }
    }

    /**
     * Clears all the queued data.
     */
    public void clearData() {
        synchronized (dataList) {
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
            }
        }
    }


    /**
     * Check the data type and resend it
     */
    public void checkData(VoiceData last) {
        VoiceLog.printLog(" start checkData");
        // TTS modules are tested first, so a TTS entry with REFRESH action goes to checkTts; a
        // null argument or a module not listed below is ignored.
        if (last != null) {
            if (last.dataType == VoiceModule.TTS_JOKE
                    || last.dataType == VoiceModule.TTS_MENU
                    || last.dataType == VoiceModule.TTS_NAVI
                    ) {
                checkTts(last);
            } else if (last.actionType == VoiceEventType.REFRESH) {
                // 直接播放完成了就不需要在发送了
                VoiceLog.printLog("REFRESH");
                // REFRESH entries are removed and dispatch moves to the new tail; consecutive
                // REFRESH entries at the tail are consumed one recursive call each.
                synchronized (dataList) {
                    dataList.remove(last);
                }
                checkData(getLastData());
            } else if (last.dataType == VoiceModule.SOUND_OTHER) {
                checkSound(last);
            } else if (last.dataType == VoiceModule.TELEPHONE) {
                VoiceLog.printLog("电话进入");
                checkTelephone(last);
            } else if (last.dataType == VoiceModule.WEIXIN) {
                checkWeixin(last);
            } else if (last.dataType == VoiceModule.MUSIC) {
                VoiceLog.printLog("lastData.dataType == VoiceConstants.SoundType.MUSIC");
                checkMusic(last);
            }
        }
    }

    /**
     * Empties the queue, releases the player singletons and drops this instance; the next
     * getInstance returns a new manager that needs init and listener registration again.
     */
    public void release() {
        if (dataList != null && dataList.size() > 0) {
            dataList.clear();
        }
        TtsLocalVoicePlayer.getInstance().release();
        OnlineTtsPlayer.getInstance().release();
        MusicVoicePlayer.getInstance().release();
        com.calviria.ijiazu.d.player.SoundPlayerManager.getInstance().release();
        WeiXinPlayer.getInstance().release();
        instance = null;
    }

    /**
     * True when the WeChat player reports pending plays or the queue's tail is a WEIXIN entry;
     * both size branches below read the tail, and any exception yields false.
     */
    public boolean isWeixinPlaying() {
        try {
            if ((WeiXinPlayer.getInstance() != null && WeiXinPlayer
                    .getInstance().hasPendingPlays())) {
                return true;
            }

            VoiceLog.printLog("判断最后的data 是否为微信类型，如果是微信类型，表示正在播放微信消息");
            if (dataList != null) {
                if (dataList.size() == 0) {
                    return false;
                } else {
                    VoiceData last = null;
                    if (dataList.size() == 1) {
                        last = dataList.get(0);
                    } else if (dataList.size() > 1) {
                        last = dataList.get(dataList.size() - 1);

                    }
                    // 判断最后的播放是否是微信

                    VoiceLog.printLog("isWeiXinPlaying:============================1=");
                    if (last != null && last.dataType != null) {
                        if (last.dataType == VoiceModule.WEIXIN) {
                            VoiceLog.printLog("isWeiXinPlaying:=============================");
                            last.printData();
                            return true;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * Pauses both TTS players; the null checks let it run before init.
     */
    public void pauseTTS(Context context) {
        if (ttsNaviPlayer != null) {
            ttsNaviPlayer.pause();
        }
        if (ttsLocalPlayer != null) {
            ttsLocalPlayer.pause();
        }
    }

    /**
     * Routes by module: TTS goes to the local player when autoResume is set and to the online
     * player otherwise, stopping the other TTS player first; telephone and unknown modules are
     * ignored.
     */
    public void play(VoiceData data) {
        if (data != null) {
            VoiceLog.printLog("SoundPlayerManager>play:" + data.text);
            if (data.dataType == VoiceModule.MUSIC) {
                musicPlayer.play(data);
            } else if (data.dataType == VoiceModule.TTS_JOKE
                    || data.dataType == VoiceModule.TTS_NAVI
                    || data.dataType == VoiceModule.TTS_MENU
                    ) {
                VoiceLog.printLog("SoundPlayerManager>play:ttsLocalVoicePlayer");
                VoiceLog.printLog("SoundPlayerManager>lastData.isLocalTTSPlay:" + data.autoResume);
                if (data.autoResume) {
                    ttsNaviPlayer.stop();
                    ttsLocalPlayer.play(data);
                } else {
                    ttsLocalPlayer.stop();
                    ttsNaviPlayer.play(data);
                }
            } else if (data.dataType == VoiceModule.SOUND_OTHER) {
                otherSoundPlayer.play(data);
            } else if (data.dataType == VoiceModule.WEIXIN) {
                weixinPlayer.play(data);
            }

        }

    }

    /**
     * Plays a new MusicData through play, which routes it by its dataType.
     */
    public void playMusic(Context context) {
        instance.play(new MusicData());
    }

    public void playOtherSound(Context context) {

    }


    /**
     * Must follow init: it registers soundListener on the two TTS players, the prompt-sound player
     * and the WeChat player, which are null before init.
     */
    public void setVoiceManagerSoundListener(PlaybackObserver listener) {
        voiceManagerListener = listener;
        ttsNaviPlayer.setSoundPlayerManagerListener(soundListener);
        ttsLocalPlayer.setSoundPlayerManagerListener(soundListener);
        otherSoundPlayer.setSoundPlayerManagerListener(soundListener);
        weixinPlayer.setSoundPlayerManagerListener(soundListener);
    }

    /**
     * Stops music, prompt sounds and WeChat, then pauses TTS.
     */
    public void stopAll(Context context) {
        stopAllPlayer(context);
        pauseTTS(context);
    }

    public void stopAllPlayer(Context context) {
        stopMusic(context);
        stopOtherSound(context);
        stopWeixin();
    }

    /**
     * Pauses the music player; every stop-music path in this class goes through this pause.
     */
    public void stopMusic(Context context) {
        VoiceLog.printLog("停止音乐");
        musicPlayer.pause();
    }

    public void stopOtherSound(Context context) {
        VoiceLog.printLog("stopOtherSound");
        otherSoundPlayer.stop();
    }

    /**
     * Stops both TTS players, tolerating either being null before init.
     */
    public void stopTTS(Context context) {
        if (ttsNaviPlayer != null) {
            ttsNaviPlayer.stop();
        }
        if (ttsLocalPlayer != null) {
            ttsLocalPlayer.stop();
        }

    }

}
