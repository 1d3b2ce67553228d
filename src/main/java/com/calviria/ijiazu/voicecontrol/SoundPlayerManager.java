/*
 * Routes queued voice requests to a set of singleton players and keeps a shared request list in
 * step with what is playing. checkData takes an entry and branches on its dataType to a per-type
 * check method. That method stops conflicting players, prunes the list through cleanList, and then
 * calls play or the music player. Player callbacks come back through the inner SoundListener,
 * which forwards them to the manager listener and to the entry's own listener, removes finished
 * entries, and re-runs checkData on the new last entry. init must run before
 * setVoiceManagerSoundListener, stopMusic or any play call, because the player fields are assigned
 * only there.
 */
package com.calviria.ijiazu.voicecontrol;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuVoiceData;
import com.calviria.ijiazu.voicecontrol.inf.ISoundPlayerManagerListener;
import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.voicecontrol.player.IVoicePlayer;
import com.calviria.ijiazu.voicecontrol.player.LocalVoicePlayer;
import com.calviria.ijiazu.voicecontrol.player.TTSLocalVoicePlayer;
import com.calviria.ijiazu.voicecontrol.player.TTSOnlineVoicePlayer;
import com.calviria.ijiazu.voicecontrol.player.WeiXinPlayer;
import com.calviria.ijiazu.voicecontrol.player.XiaMiMusicVoicePlayer;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerMusicTools;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.List;

/**
 * 播放器管理类
 */
public class SoundPlayerManager {

	/**
	 * Lazily created by getInstance and reset to null by release, so a later getInstance builds a
	 * fresh manager that needs init again.
	 */
	private static SoundPlayerManager soundPlayerManager;
	private IVoicePlayer xiamiMusicVoicePlayer;
	private IVoicePlayer localSoundVoicePlayer;
	private IVoicePlayer ttsBaiduVoicePlayer;
	private IVoicePlayer ttsLocalVoicePlayer;
	/**
	 * Held by reference from init, so entries the caller adds are seen here. The last element is
	 * treated as the current request by getLastData and by the duplicate check in musicCheck.
	 */
	private List<IjiazuVoiceData> ijiazuVoiceDataList;
	/**
	 * Gets every player callback before the per-entry listener stored in the matching list entry.
	 */
	private IVoiceManagerSoundListener managerListener;
	// 到 VoiceManager
	private ISoundPlayerManagerListener soundPlayerListener = new SoundListener();
	// 微信播放器
	private WeiXinPlayer weiXinPlayer;

	// 导航结束的提示语
	final String NAVI_END = IjiazuApp.getContext().getResources()
			.getString(R.string.navi_close);
	// 导航中标志
	private boolean isNAVIing = false;

	// 清理TTS列表
	private final int CLEAN_TTS = 0;
	// 清理电话列表
	private final int CLEAN_TEL = 1;
	// 清理录音
	private final int CLEAN_RECORD = 2;
	// 清理音乐
	private final int CLEAN_MUSIC = 3;
	// 清理普通声音
	private final int CLEAN_SOUND = 4;
	/**
	 * Like the codes above, these select a branch in cleanList's switch. CLEAN_TTS_SAVENAVI has no
	 * case there, so it reaches the default branch and removes nothing.
	 */
	private final int CLEAN_TTS_SAVENAVI = 5;
	private final int CLEAN_TTS_CANCEL_ALL = 6;
	private final int CLEAN_TTS_NAVI = 7;
	private final int CLEAN_WEIXIN = 8;
	private final int CLEAN_NAVI_MUSIC = 9;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private SoundPlayerManager() {
	}

	/**
	 * Fetches each player's singleton and stores the caller's list. Calling init again replaces
	 * the list reference without touching the old list.
	 */
	public void init(List<IjiazuVoiceData> ijiazuVoiceDataList) {
		ttsBaiduVoicePlayer = TTSOnlineVoicePlayer.getInstance();
		ttsLocalVoicePlayer = TTSLocalVoicePlayer.getInstance();
		localSoundVoicePlayer = LocalVoicePlayer.getInstance();
		xiamiMusicVoicePlayer = XiaMiMusicVoicePlayer.getInstance();
		weiXinPlayer = WeiXinPlayer.getInstance();
		this.ijiazuVoiceDataList = ijiazuVoiceDataList;

	}

	/**
	 * Synchronized so that two threads racing on the first call cannot each build an instance.
	 */
	public static synchronized SoundPlayerManager getInstance() {
		if (soundPlayerManager == null) {
			soundPlayerManager = new SoundPlayerManager();
		}
		return soundPlayerManager;
	}

	/**
	 * Hands the one SoundListener to the two TTS players, the local sound player and weiXinPlayer.
	 * xiamiMusicVoicePlayer is not given it here. If init has not run, these fields are null and
	 * the calls throw.
	 */
	public void setVoiceManagerSoundListener(
			IVoiceManagerSoundListener soundListener) {
		this.managerListener = soundListener;
		// 将SoundPlayerManager 监听器加入给播放器
		ttsBaiduVoicePlayer.setSoundPlayerManagerListener(soundPlayerListener);
		ttsLocalVoicePlayer.setSoundPlayerManagerListener(soundPlayerListener);
		localSoundVoicePlayer.setSoundPlayerManagerListener(soundPlayerListener);
		weiXinPlayer.setSoundPlayerManagerListener(soundPlayerListener);
	}

	/**
	 * 检测对象中是否有需要处理的动作
	 * 
	 * @param lastData
	 */
	public void checkData(IjiazuVoiceData lastData) {
		VoiceManagerTools.printLog(" start checkData");
		if (lastData == null) {
			return;
		}
		// The TTS data types are tested before the REFRESH action, so a TTS entry carrying REFRESH
		// still goes to ttsCheck and is not dropped.
		if (lastData.dataType == VoiceConstants.SoundType.TTS_JOKE
				|| lastData.dataType == VoiceConstants.SoundType.TTS_MENU
				|| lastData.dataType == VoiceConstants.SoundType.TTS_NAVI) {
			ttsCheck(lastData);
		} else if (lastData.actionType == VoiceConstants.ActioinType.REFRESH) {
			VoiceManagerTools.printLog("REFRESH");
			// A REFRESH entry is removed under the list lock. checkData then recurses on the new
			// last entry, repeating until a non-REFRESH entry is found or getLastData returns null
			// and the null check ends it.
			synchronized (ijiazuVoiceDataList) {
				ijiazuVoiceDataList.remove(lastData);
			}
			lastData = getLastData();
			checkData(lastData);
		} else if (lastData.dataType == VoiceConstants.SoundType.SOUND_OTHER) {
			soundCheck(lastData);
		} else if (lastData.dataType == VoiceConstants.SoundType.TELEPHONE) {
			VoiceManagerTools.printLog("电话进入");
			telphoneCheck(lastData);
		} else if (lastData.dataType == VoiceConstants.SoundType.WEIXIN) {
			weiXinCheck(lastData);
		} else if (lastData.dataType == VoiceConstants.SoundType.MUSIC) {
			VoiceManagerTools
					.printLog("lastData.dataType == VoiceConstants.SoundType.MUSIC");
			musicCheck(lastData);
		}

	}

	/**
	 * 处理显示请求
	 * 
	 * @param lastData
	 */

	private void ttsCheck(IjiazuVoiceData lastData) {
		VoiceManagerTools.printLog(" start ttsCheck");
		// TTS_START_NEW stops both TTS engines, pauses music and removes every TTS entry,
		// including lastData if it is already queued. It then appends lastData, so it is the only
		// TTS entry and is last. Example: [MUSIC start m, TTS_MENU a, TTS_MENU b] with lastData b
		// becomes [MUSIC start m, b].
		if (lastData.actionType == VoiceConstants.ActioinType.TTS_START_NEW) {
			// 先停止以前TTS
			VoiceManagerTools
					.printLog(" start ttsCheck:TTS_START_NEW");
			soundPlayerManager.stopTTS(IjiazuApp.getContext());
			// 如果在播放音乐
			soundPlayerManager.stopMusic(IjiazuApp.getContext());
			cleanList(CLEAN_TTS);
			ijiazuVoiceDataList.add(lastData);
		} else if (lastData.actionType == VoiceConstants.ActioinType.TTS_CANCEL) {
			// 取消播放
			VoiceManagerTools.printLog("取消全部TTS");
			// 取消全部
			cleanList(CLEAN_TTS_CANCEL_ALL);
			// Together with the call before it, this drops the cancel request itself, every queued
			// TTS entry and every WEIXIN entry before both kinds of playback are stopped.
			cleanList(CLEAN_TTS);
			cleanList(CLEAN_WEIXIN);

			soundPlayerManager.stopTTS(IjiazuApp.getContext());
			
			soundPlayerManager.stopWeiXinPlayer();
			// Returning here means the cancel entry is never passed to play.
			return;
		} else if (lastData.actionType == VoiceConstants.ActioinType.TTS_START_ADD) {
			// 如果在播放音乐则停止
			VoiceManagerTools
					.printLog(" start ttsCheck:TTS_START_NEW || != VoiceConstants.SoundType.TTS_NAVI");
			// TTS_START_ADD leaves the queue as it is and only pauses music when the music player
			// reports that it is playing. lastData is not appended here.
			if (xiamiMusicVoicePlayer.isPlaying()) {
				soundPlayerManager.stopMusic(IjiazuApp.getContext());
			}

		}

		if (lastData.dataType == VoiceConstants.SoundType.TTS_NAVI) {
		}

		// play chooses the local or the online TTS engine from lastData.isLocalTTSPlay.
		this.soundPlayerManager.play(lastData);

	}

	/**
	 * 处理显示请求(微信)
	 * 
	 * @param lastData
	 */
	// 添加微信音乐的播放 
	private void weiXinCheck(IjiazuVoiceData lastData) {

		VoiceManagerTools.printLog("checkData 开始播放微信语音");
		
		// 暂停音乐 
		soundPlayerManager.stopMusic(IjiazuApp.getContext());

		// Music is paused for every WEIXIN entry. Only WEIXIN_START_NEW also stops all players,
		// prunes sound, TTS and WEIXIN entries, and appends lastData as the sole WEIXIN entry.
		if (lastData.actionType == VoiceConstants.ActioinType.WEIXIN_START_NEW) {

			// stopAll pauses the TTS engines rather than stopping them.
			soundPlayerManager.stopAll(IjiazuApp.getContext());
			// 添加微信 后 清理之前的数据
			cleanList(CLEAN_SOUND);
			cleanList(CLEAN_TTS);
			cleanList(CLEAN_WEIXIN);
			
			// 把微信语音添加到列表中
			ijiazuVoiceDataList.add(lastData);
		}

		// WEIXIN entries with any other action are played without changing the list.
		this.soundPlayerManager.play(lastData);

	}

	/**
	 * 处理显示请求
	 * 
	 * @param lastData
	 */
	private void soundCheck(IjiazuVoiceData lastData) {
		VoiceManagerTools.printLog("soundCheck()");
		// SOUND_START stops TTS, pauses music and drops TTS entries before playing. The sound
		// entry is not appended to the list here.
		if (lastData.actionType == VoiceConstants.ActioinType.SOUND_START) {
			// 先停止以前TTS
			soundPlayerManager.stopTTS(IjiazuApp.getContext());
			// 如果在播放音乐
			soundPlayerManager.stopMusic(IjiazuApp.getContext());
			cleanList(CLEAN_TTS);
			this.soundPlayerManager.play(lastData);
			VoiceManagerTools.printLog("soundCheck() start");
		} else {
			VoiceManagerTools.printLog("soundCheck() stop");
			// 去除上一个数据
			if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
				// With an empty list there is nothing to resume, and the local sound player is not
				// stopped either.
				return;
			}
			// For a stop action, the local sound is stopped and its entries removed. Whatever is
			// now last is then re-dispatched through checkData, for example a queued MUSIC_START
			// entry resumes music.
			try {
				soundPlayerManager.stopOtherSound(null);
				cleanList(CLEAN_SOUND);
				VoiceManagerTools.printDataList(ijiazuVoiceDataList);
				IjiazuVoiceData last = getLastData();
				if (last != null) {
					VoiceManagerTools.printLog("last:");
					last.print();
					checkData(last);
				}
			} catch (Exception e) {

			}

		}
	}

	/**
	 * 处理显示请求
	 * 
	 * @param lastData
	 */
	private void telphoneCheck(IjiazuVoiceData lastData) {
		// Call start stops or pauses every player and drops TTS and WEIXIN entries. The telephone
		// entry itself is not added to the list here.
		if (lastData.actionType == VoiceConstants.ActioinType.TELEPHONE_START) {
			soundPlayerManager.stopAll(IjiazuApp.getContext());
			cleanList(CLEAN_TTS);
			cleanList(CLEAN_WEIXIN);
			soundPlayerManager.stopMusic(IjiazuApp.getContext());
		} else {
			if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
				return;
			}
			// Call end removes telephone, TTS and WEIXIN entries, then resumes the remaining last
			// entry through checkData.
			try {
				cleanList(CLEAN_TEL);
				cleanList(CLEAN_TTS);
				cleanList(CLEAN_WEIXIN);
				IjiazuVoiceData last = getLastData();
				if (last != null) {
					checkData(last);
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * 处理显示请求
	 * 
	 * @param lastData
	 */
	private void musicCheck(IjiazuVoiceData lastData) {
		VoiceManagerTools.printLog("musicCheck new data print");
		lastData.print();
		VoiceManagerTools.printLog("musicCheck new data print end");
		// This duplicate check treats lastData as the element at size-1 and compares it with the
		// element at size-2. Example: [TTS x, MUSIC start A, MUSIC start B] with lastData B
		// removes B and returns without playing.
		if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() < 2) {

		} else {
			IjiazuVoiceData ijiazuVoiceData = ijiazuVoiceDataList
					.get(ijiazuVoiceDataList.size() - 2);
			if (lastData.dataType == VoiceConstants.SoundType.MUSIC
					&& ijiazuVoiceData.dataType == VoiceConstants.SoundType.MUSIC
					&& ijiazuVoiceData.actionType == VoiceConstants.ActioinType.MUSIC_START
					&& ijiazuVoiceData.actionType == lastData.actionType) {
				VoiceManagerTools.printLog("musicCheck 屏蔽重复数据");
				ijiazuVoiceDataList.remove(lastData);
				return;
			}
		}
		VoiceManagerTools
				.printLog("lastData.dataType == VoiceConstants.SoundType.MUSIC isNAVIing:"
						+ isNAVIing);
		// 音乐播放开始[例如，歌手，歌曲播放]
		if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_START) {
			// 音乐不需要合并。只需要取最新的一个就OK
			VoiceManagerTools.printLog("musicCheck MUSIC_START");
			// Removing every MUSIC entry, lastData included, and re-appending it leaves a single
			// MUSIC_START entry at the end. hasMusicPlayStatus and onCancel look for that entry.
			soundPlayerManager.stopTTS(IjiazuApp.getContext());
			cleanList(CLEAN_MUSIC);
			ijiazuVoiceDataList.add(lastData);

		} else if (lastData.actionType == VoiceConstants.ActioinType.NAVI_PAUSE_MUSIC) {
			VoiceManagerTools.printLog("musicCheck NAVI_PAUSE_MUSIC");
			// The NAVI_PAUSE_MUSIC entry stays in the list, so onComplete's checkAction can find
			// it when the navigation-end prompt finishes.
			soundPlayerManager.stopMusic(IjiazuApp.getContext());
		} else if (lastData.actionType == VoiceConstants.ActioinType.NAVI_RESUME_MUSIC) {
			VoiceManagerTools.printLog("musicCheck NAVI_RESUME_MUSIC");
			// All MUSIC entries are removed, including the NAVI_PAUSE_MUSIC marker, and a fresh
			// IjiazuMusicData record is appended. lastData's action is then rewritten to
			// MUSIC_START before it reaches the player at the end of the method.
			soundPlayerManager.stopTTS(IjiazuApp.getContext());
			cleanList(CLEAN_MUSIC);
			IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
			ijiazuVoiceDataList.add(ijiazuMusicData);
			lastData.actionType = VoiceConstants.ActioinType.MUSIC_START;
		} else if (lastData.actionType == VoiceConstants.ActioinType.NAVI_CLEAR_MUSIC) {
			VoiceManagerTools.printLog("清除导航对音乐的标记");
			// Only the three navigation music markers are removed. Other music entries stay.
			cleanList(CLEAN_NAVI_MUSIC);

		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PAUSE) {
			VoiceManagerTools.printLog("musicCheck MUSIC_PAUSE");
			// Pausing removes every MUSIC entry, including lastData, and the player then receives
			// the pause request.
			cleanList(CLEAN_MUSIC);

		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PLAYPREVIOUS) {
			VoiceManagerTools.printLog("musicCheck MUSIC_PLAYPREVIOUS");
			// The command entry itself is removed. A fresh IjiazuMusicData record is added only
			// when no MUSIC_START entry remains, so repeated commands do not pile up records.
			synchronized (ijiazuVoiceDataList) {
				ijiazuVoiceDataList.remove(lastData);
				if (!hasMusicPlayStatus()) {
					IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
					ijiazuVoiceDataList.add(ijiazuMusicData);
				}
			}

		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_REPLAY) {
			VoiceManagerTools.printLog("musicCheck MUSIC_PLAYNEXT");
			synchronized (ijiazuVoiceDataList) {
				ijiazuVoiceDataList.remove(lastData);
				if (!hasMusicPlayStatus()) {
					IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
					ijiazuVoiceDataList.add(ijiazuMusicData);
				}

			}
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_SEARCH
				|| lastData.actionType == VoiceConstants.ActioinType.MUSIC_SEARCH_NOPLAY) {

			synchronized (ijiazuVoiceDataList) {
				ijiazuVoiceDataList.remove(lastData);
				// MUSIC_SEARCH_NOPLAY only removes its own entry and adds no music record.
				if (lastData.actionType != VoiceConstants.ActioinType.MUSIC_SEARCH_NOPLAY) {
					if (!hasMusicPlayStatus()) {
						IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
						ijiazuVoiceDataList.add(ijiazuMusicData);
					}
				}

			}
		} else if (lastData.actionType == VoiceConstants.ActioinType.MUSIC_PLAYNEXT) {
			VoiceManagerTools.printLog("musicCheck MUSIC_PLAYNEXT");
			synchronized (ijiazuVoiceDataList) {
				ijiazuVoiceDataList.remove(lastData);
				if (!hasMusicPlayStatus()) {
					IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
					ijiazuVoiceDataList.add(ijiazuMusicData);
				}

			}
		}

		// Every branch that did not return reaches this point. The player receives lastData
		// directly, bypassing play.
		xiamiMusicVoicePlayer.play(lastData);
	}

	private boolean hasMusicPlayStatus() {
		// Scans from the front and skips null entries. It returns true at the first MUSIC entry
		// whose action is MUSIC_START, and false for a null or empty list.
		boolean bln = false;

		if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
			return bln;
		}

		for (int i = 0; i < ijiazuVoiceDataList.size(); i++) {
			IjiazuVoiceData data = ijiazuVoiceDataList.get(i);
			if (data == null) {
				continue;
			}
			if (data.dataType == VoiceConstants.SoundType.MUSIC
					&& data.actionType == VoiceConstants.ActioinType.MUSIC_START) {
				return true;
			}

		}

		return bln;

	}

	/**
	 * 播放
	 * 
	 * @param data
	 */
	public void play(IjiazuVoiceData data) {
		// A null request is ignored.
		if (data == null) {
			return;
		}
		VoiceManagerTools.printLog("SoundPlayerManager>play:" + data.describe);

		// Data types without a branch here, such as TELEPHONE or RECORD, reach no player.
		if (data.dataType == VoiceConstants.SoundType.MUSIC) {
			xiamiMusicVoicePlayer.play(data);
		} else if (data.dataType == VoiceConstants.SoundType.TTS_JOKE
				|| data.dataType == VoiceConstants.SoundType.TTS_NAVI
				|| data.dataType == VoiceConstants.SoundType.TTS_MENU) {

			VoiceManagerTools.printLog("SoundPlayerManager>play:ttsLocalVoicePlayer");
			VoiceManagerTools.printLog("SoundPlayerManager>lastData.isLocalTTSPlay:"
					+ data.isLocalTTSPlay);

			// The other TTS engine is stopped first so that only one engine speaks. Example:
			// isLocalTTSPlay true stops ttsBaiduVoicePlayer and then plays on ttsLocalVoicePlayer.
			if (data.isLocalTTSPlay) {
				ttsBaiduVoicePlayer.stop();
				ttsLocalVoicePlayer.play(data);
			} else {
				ttsLocalVoicePlayer.stop();
				ttsBaiduVoicePlayer.play(data);
			}
		} else if (data.dataType == VoiceConstants.SoundType.SOUND_OTHER) {
			localSoundVoicePlayer.play(data);
		} else if (data.dataType == VoiceConstants.SoundType.WEIXIN) {
			weiXinPlayer.play(data);
		}

	}


	// 暂停微信播放
	public void pauseWeiXinPlayer(){
		// The null check lets this be called before init without throwing.
		if (weiXinPlayer!=null) {
			weiXinPlayer.pause();
		}
	}
	
	// 停止微信播放
	public void stopWeiXinPlayer() {
		VoiceManagerTools.printLog("停止 微信播放");

		if (weiXinPlayer!=null) {
			weiXinPlayer.stop();
		}
		
	}

	// **************封装播放器动作**************
	/**
	 * 停止TTS播放
	 * 
	 * @param context
	 */
	public void stopTTS(Context context) {
		// The context argument is not used. Each engine is stopped only if init has assigned it.
		if (ttsBaiduVoicePlayer != null) {
			ttsBaiduVoicePlayer.stop();
		}
		if (ttsLocalVoicePlayer != null) {
			ttsLocalVoicePlayer.stop();
		}

	}

	/**
	 * 暂停TTS
	 * 
	 * @param context
	 */
	public void pauseTTS(Context context) {
		// Pauses both engines, skipping any that init has not assigned.
		if (ttsBaiduVoicePlayer != null) {
			ttsBaiduVoicePlayer.pause();
		}
		if (ttsLocalVoicePlayer != null) {
			ttsLocalVoicePlayer.pause();
		}
	}

	/**
	 * 播放音乐
	 * 
	 * @param context
	 */
	public void playMusic(Context context) {
		// Sends a fresh IjiazuMusicData through play to the music player. The request list is not
		// changed.
		soundPlayerManager.play(new IjiazuMusicData());
	}

	/**
	 * 停止音乐
	 * 
	 * @param context
	 */
	public void stopMusic(Context context) {
		VoiceManagerTools.printLog("停止音乐");
		// Pauses instead of stopping, so the music can be resumed later through
		// VoiceManagerMusicTools or a MUSIC_START entry.
		xiamiMusicVoicePlayer.pause();
	}

	/**
	 * 播放其他声音
	 * 
	 * @param context
	 */
	public void playOtherSound(Context context) {

	}

	/**
	 * 停止其他播放声音
	 * 
	 * @param context
	 */
	public void stopOtherSound(Context context) {
		VoiceManagerTools.printLog("stopOtherSound");
		// 停止播放本地音樂，
		localSoundVoicePlayer.stop();
	}

	/**
	 * 停止所有播放器
	 * 
	 * @param context
	 */
	public void stopAllPlayer(Context context) {
		// Pauses music, stops local sound and stops weiXinPlayer, but leaves TTS untouched.
		// stopAll adds the TTS pause.
		stopMusic(context);
		stopOtherSound(context);
		stopWeiXinPlayer();
	}

	/**
	 * 停止、暂停所有播放
	 * 
	 * @param context
	 */
	public void stopAll(Context context) {
		stopAllPlayer(context);
		pauseTTS(context);
	}

	/**
	 * 清除数据
	 */
	public void clearVoiceStatusList() {

		// Empties the shared list under its own lock. The caller's list is emptied too, because it
		// is the same object.
		synchronized (ijiazuVoiceDataList) {
			if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
				ijiazuVoiceDataList.clear();
			}
		}

	}

	/**
	 * 释放
	 */
	public void release() {
		// Clears the list, releases every player singleton, and drops this manager so the next
		// getInstance starts over.
		if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
			ijiazuVoiceDataList.clear();
		}

		TTSLocalVoicePlayer.getInstance().release();
		TTSOnlineVoicePlayer.getInstance().release();
		XiaMiMusicVoicePlayer.getInstance().release();
		LocalVoicePlayer.getInstance().release();
		WeiXinPlayer.getInstance().release();

		soundPlayerManager = null;
	}

	// **************封装播放器动作**************

	// **************监听器**************
	class SoundListener implements ISoundPlayerManagerListener {

		/**
		 * This callback advances the queue. After forwarding, it removes entries of the finished
		 * kind plus all WEIXIN entries, then dispatches the new last entry. Example: [MUSIC start
		 * m, TTS_MENU t] with t finished becomes [m], and musicCheck restarts m.
		 */
		@Override
		public void onAllComplete(int type) {
			VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onAllComplete");

			// 本类的SoundListener接口
			if (managerListener != null) {
				// 传递给 VoiceManager 的监听器 即 VoiceManagerSoundListener
				managerListener.onAllComplete(type);
			}

			VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onAllComplete");
			VoiceManagerTools.printListenerLog(type, null);

			if (type == VoiceConstants.LISTENER_RETURN_TYPE_TTS) {
				cleanList(CLEAN_TTS);
				cleanList(CLEAN_TTS_CANCEL_ALL);
			} else if (type == VoiceConstants.LISTENER_RETURN_TYPE_SOUND) {
				cleanList(CLEAN_SOUND);
			}
			cleanList(CLEAN_WEIXIN);

			checkData(getLastData());
		}

		/**
		 * 取消动作
		 */
		@Override
		public void onCancel(int type, String txt) {

			// Both the manager listener and the entry's listener are told. The entry's listener
			// receives -1 instead of the type argument.
			VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onCancel");
			// 本类的SoundListener接口
			if (managerListener != null) {
				// 传递给 VoiceManager 的监听器 即 VoiceManagerSoundListener
				managerListener.onCancel(type, txt);
			}

			IjiazuVoiceData data = VoiceManagerTools.getIjiazuVoiceData(
					ijiazuVoiceDataList, txt);
			// 执行监听接口的 onCancel
			if (data != null && data.voiceManagerSoundListener != null) {
				// 这里没有 onCancel 的 Code
				data.voiceManagerSoundListener.onCancel(-1, txt);
			}

			// Removes TTS entries or sound entries according to the cancelled type, and sound and
			// WEIXIN entries in every case.
			if (type == VoiceConstants.LISTENER_RETURN_TYPE_TTS) {
				cleanList(CLEAN_TTS_CANCEL_ALL);
				cleanList(CLEAN_TTS);
			} else if (type == VoiceConstants.LISTENER_RETURN_TYPE_SOUND) {
				cleanList(CLEAN_SOUND);
			}
			cleanList(CLEAN_SOUND);
			cleanList(CLEAN_WEIXIN);

			VoiceManagerTools.printLog("VoiceManagerSoundListenerListener onCancel txt:"
					+ txt);
			VoiceManagerTools.printListenerLog(type, txt);
			// The queue is not re-dispatched here. Music is resumed through VoiceManagerMusicTools
			// only when the last remaining entry has the MUSIC_START action.
			IjiazuVoiceData ijiazuVoiceData = getLastData();
			if (ijiazuVoiceData != null) {
				if (ijiazuVoiceData.actionType == VoiceConstants.ActioinType.MUSIC_START) {
					VoiceManagerTools.printLog("VoiceManagerSoundListenerListener resumeMusic");
					VoiceManagerMusicTools.resumeMusic(IjiazuApp.getContext());
				}
			}

		}

		/**
		 * 开始动作
		 */
		@Override
		public void onStart(int type, String txt) {

			// The matching entry is found by its text through getIjiazuVoiceData. Starting changes
			// nothing in the list.
			VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onStart:" + txt);
			if (managerListener != null) {
				managerListener.onStart(type, txt);
			}

			IjiazuVoiceData data = VoiceManagerTools.getIjiazuVoiceData(
					ijiazuVoiceDataList, txt);
			if (data != null) {
				if (data.voiceManagerSoundListener != null) {
					data.voiceManagerSoundListener.onStart(type, txt);
				} else {
					VoiceManagerTools
							.printLog("SoundPlayerManager>SoundListener>onStart:data.voiceManagerSoundListener == null  "
									+ txt);
				}

			} else {
				VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onStart:data == null  "
						+ txt);
			}

		}

		/**
		 * 完成动作
		 */
		@Override
		public void onComplete(int type, String txt) {
			// Only the entry matching txt is removed here. Moving on to the next entry is left to
			// onAllComplete.
			VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onComplete SSS:"
					+ txt);

			if (!VoiceManagerTools.isEmptyString(txt)) {
				VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onComplete:"
						+ txt);

				VoiceManagerTools.printLog("onComplete:" + txt);
			}

			if (managerListener != null) {
				managerListener.onComplete(type, txt);
			} else {
				VoiceManagerTools.printLog("onComplete:managerListener==null "
						+ txt);
			}

			// NAVI_END is read from a string resource when the manager is constructed. When the
			// finished text contains it and a MUSIC entry with NAVI_PAUSE_MUSIC is queued, music
			// is resumed.
			if (txt.indexOf(NAVI_END) >= 0) {
				if (VoiceManagerTools.needPrintLog) {
					VoiceManagerTools.printLog("导航结束?????????:" + txt);
				}
				if (VoiceManagerTools.checkAction(ijiazuVoiceDataList,
						VoiceConstants.SoundType.MUSIC,
						VoiceConstants.ActioinType.NAVI_PAUSE_MUSIC)) {
					IjiazuMusicData ijiazuMusicData = new IjiazuMusicData();
					// The NAVI_RESUME_MUSIC record is pushed through VoiceManager, so it arrives
					// back in musicCheck, which clears the music entries and restarts playback.
					ijiazuMusicData.actionType = VoiceConstants.ActioinType.NAVI_RESUME_MUSIC;
					ijiazuMusicData.describe = "";
					VoiceManagerTools.printLog("导航结束开始回复音乐");
					VoiceManager.getVoiceManager().pushData(ijiazuMusicData);

				}

				isNAVIing = false;

			}

			IjiazuVoiceData data = VoiceManagerTools.getIjiazuVoiceData(
					ijiazuVoiceDataList, txt);
			// The entry's own listener is notified before the entry leaves the list, so it can
			// still be found by text up to this point.
			if (data != null) {
				if (data.voiceManagerSoundListener != null) {
					data.voiceManagerSoundListener.onComplete(type, txt);
				}

				VoiceManagerTools.printLog("移除对象:" + data.describe);

				ijiazuVoiceDataList.remove(data);
				VoiceManagerTools.printLog("移除对象后列表");

				VoiceManagerTools.printDataList(ijiazuVoiceDataList);
				VoiceManagerTools.printLog("移除对象后列表 End");

			} else {
				VoiceManagerTools.printLog("没有发现要移除对象:" + txt);
			}
		}

		/**
		 * 出错时触发
		 */
		@Override
		public void onError(int type, String txt) {
			// Errors are only forwarded. The matching entry stays in the list.
			VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onError");
			if (managerListener != null) {
				managerListener.onError(type, txt);
			}
			VoiceManagerTools.printListenerLog(type, txt);
			IjiazuVoiceData data = VoiceManagerTools.getIjiazuVoiceData(
					ijiazuVoiceDataList, txt);
			// 执行监听接口的 onError
			if (data != null && data.voiceManagerSoundListener != null) {
				data.voiceManagerSoundListener.onError(type, txt);
			}
		}

		/**
		 * 暂停动作
		 */
		@Override
		public void onPause(int type, String txt) {
			// Pauses are only forwarded. The list is not changed.
			VoiceManagerTools.printLog("SoundPlayerManager>SoundListener>onPause:" + txt);
			if (managerListener != null) {
				managerListener.onPause(type, txt);
			}
			VoiceManagerTools.printListenerLog(type, txt);
			IjiazuVoiceData data = VoiceManagerTools.getIjiazuVoiceData(
					ijiazuVoiceDataList, txt);
			// 执行监听接口的 onPause
			if (data != null && data.voiceManagerSoundListener != null) {
				data.voiceManagerSoundListener.onPause(type, txt);
			}
		}
	}

	// **************监听器**************

	// ******************************************清理列表Helper****************************************
	/**
	 * 取到ijiazuVoiceDataList的最后一个元素
	 * 
	 * @return
	 */

	private IjiazuVoiceData getLastData() {
		// Returns null for a null or empty list. Otherwise it logs and returns the element at
		// size-1 without removing it.
		IjiazuVoiceData voiceData = null;
		if (ijiazuVoiceDataList != null && ijiazuVoiceDataList.size() > 0) {
			voiceData = ijiazuVoiceDataList.get(ijiazuVoiceDataList.size() - 1);
			voiceData.print();
		}
		return voiceData;
	}

	/**
	 * 清理数据
	 */
	private void cleanList(int type) {
		// The removal helpers do not lock the list themselves. They rely on this synchronized
		// block, and the list is logged before any removal.
		VoiceManagerTools.printDataList(ijiazuVoiceDataList);

		synchronized (ijiazuVoiceDataList) {
			switch (type) {
			case CLEAN_TTS:
				cleanDataTTS();
				break;
			case CLEAN_TEL:
				VoiceManagerTools.printLog("cleanData VoiceConstants.SoundType.TELEPHONE");

				cleanDataType(VoiceConstants.SoundType.TELEPHONE);
				break;
			case CLEAN_RECORD:
				cleanDataType(VoiceConstants.SoundType.RECORD);
				break;
			case CLEAN_MUSIC:
				cleanDataType(VoiceConstants.SoundType.MUSIC);
				break;
			case CLEAN_SOUND:
				cleanDataType(VoiceConstants.SoundType.SOUND_OTHER);
			case CLEAN_TTS_CANCEL_ALL:
				cleanDataAction(VoiceConstants.ActioinType.TTS_CANCEL);
				break;
			case CLEAN_TTS_NAVI:
				cleanDataType(VoiceConstants.SoundType.TTS_NAVI);
				break;
			case CLEAN_WEIXIN:// 清理微信语音
				cleanDataType(VoiceConstants.SoundType.WEIXIN);
				break;
			case CLEAN_NAVI_MUSIC:// 清理导航对 音乐的标记
				cleanDataAction(VoiceConstants.ActioinType.NAVI_RESUME_MUSIC);
				cleanDataAction(VoiceConstants.ActioinType.NAVI_PAUSE_MUSIC);
				cleanDataAction(VoiceConstants.ActioinType.NAVI_CLEAR_MUSIC);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 清理TTS数据
	 */
	private void cleanDataTTS() {
		if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
			return;
		}
		int nowSize = ijiazuVoiceDataList.size() - 1;
		VoiceManagerTools.printLog("cleanDataTTS now size:"
				+ ijiazuVoiceDataList.size());
		// Walking backward lets remove(i) shift only indices that were already visited. Example:
		// for [T, T], a forward loop would remove index 0 and then skip the element that moved
		// into it.
		for (int i = ijiazuVoiceDataList.size() - 1; i > -1; i--) {
			VoiceManagerTools.printLog("cleanDataTTS:" + i);
			if (ijiazuVoiceDataList.get(i).dataType == VoiceConstants.SoundType.TTS_MENU
					|| ijiazuVoiceDataList.get(i).dataType == VoiceConstants.SoundType.TTS_JOKE
					|| ijiazuVoiceDataList.get(i).dataType == VoiceConstants.SoundType.TTS_NAVI) {
				ijiazuVoiceDataList.remove(i);

			}
		}
	}

	/**
	 * 清理指定类型的数据
	 */
	private void cleanDataType(VoiceConstants.SoundType dataType) {
		// Removes every entry whose dataType is the given enum constant, walking backward for the
		// same index-shift reason.
		if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
			return;
		}
		for (int i = ijiazuVoiceDataList.size() - 1; i > -1; i--) {
			VoiceManagerTools.printLog("cleanData:" + i);
			if (ijiazuVoiceDataList.get(i).dataType == dataType) {
				ijiazuVoiceDataList.remove(i);
			}
		}
	}

	/**
	 * 清理指定动作的数据
	 */
	private void cleanDataAction(VoiceConstants.ActioinType dataType) {
		// Removes every entry whose actionType equals the argument, walking backward from the end.
		if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
			return;
		}
		for (int i = ijiazuVoiceDataList.size() - 1; i > -1; i--) {
			VoiceManagerTools.printLog("cleanData:" + i);
			if (ijiazuVoiceDataList.get(i).actionType == dataType) {
				ijiazuVoiceDataList.remove(i);
			}
		}
	}

	/**
	 * 查找动作
	 * 
	 * @param soundType
	 * @param actioinType
	 * @return
	 */
	private boolean searchSoundAndAction(VoiceConstants.SoundType soundType,
			VoiceConstants.ActioinType actioinType) {
		// Scans from the end and stops at the first entry matching both the data type and the
		// action.
		boolean bln = false;
		if (ijiazuVoiceDataList == null || ijiazuVoiceDataList.size() <= 0) {
			return bln;
		}
		for (int i = ijiazuVoiceDataList.size() - 1; i > -1; i--) {
			if (ijiazuVoiceDataList.get(i).dataType == soundType
					&& ijiazuVoiceDataList.get(i).actionType == actioinType) {
				bln = true;
				break;
			}
		}
		return bln;
	}

	/**
	 * 判断当前是否播放微信语音消息
	 * @return true 是微信语音消息正在播放
	 */
	public boolean isWeiXinPlaying(){
		// Reports true when weiXinPlayer says it holds data. Otherwise it checks whether the last
		// list entry has the WEIXIN type.
		boolean bln = false;

		try {
			if (WeiXinPlayer.getInstance()!=null) {
				if (WeiXinPlayer.getInstance().hasData()) {
					return true;
				}
			}
			
			// 判断最后的data 是否为微信类型，如果是微信类型，表示正在播放微信消息
			VoiceManagerTools.printLog("判断最后的data 是否为微信类型，如果是微信类型，表示正在播放微信消息");
			
			if (ijiazuVoiceDataList==null) {
				return false;
			}
			if (ijiazuVoiceDataList.size()==0) {
				return false;
			}
			
			IjiazuVoiceData lastdata = null;
			// The size-1 branch reads index 0, the same element the size>1 branch's index size-1
			// would give.
			if (ijiazuVoiceDataList.size()==1) {
				lastdata = ijiazuVoiceDataList.get(0); 
			}else if (ijiazuVoiceDataList.size()>1) {
				lastdata = ijiazuVoiceDataList.get(ijiazuVoiceDataList.size()-1); 
			}
			
			VoiceManagerTools.printLog("isWeiXinPlaying:============================1=");
			if (lastdata!=null &&lastdata.dataType!=null) {
				if (lastdata.dataType==VoiceConstants.SoundType.WEIXIN) {
					VoiceManagerTools.printLog("isWeiXinPlaying:=============================");
					lastdata.print();
					bln =true;
				}
			}
		} catch (Exception e) {
			// When any step throws, the trace is printed and false is returned, unless bln was
			// already set to true.
			e.printStackTrace();
		}
		
		return bln;
	}

	// ******************************************清理列表Helper****************************************
}
