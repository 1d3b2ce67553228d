/*
 * Keeps a play list in memory and moves a current index over it for next, previous and random
 * play. The list, the current and previous indexes and both play modes are static, so every
 * instance shares them. addMusicToList and addMusicRecord append records that are not duplicates,
 * navigation saves oldPlayIndex before changing currentPlayIndex and then calls play(), and
 * getMusicRecordList builds a snapshot that flags the current entry. The mode setters also write
 * to FoPreference under one key. The transport and metadata methods return fixed values.
 */
package com.calviria.ijiazu.music.api.player;

import android.content.Context;
import android.graphics.Bitmap;

import com.calviria.ijiazu.music.IPlayListListener;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.MusicConstan;
import com.calviria.ijiazu.music.api.data.MusicPlayerData;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class YunJiaInternalMusicPlayer extends YunJiaBaseMusicPlayer{
	private final String TAG = "YunJiaInternalMusicPlayer";
	/**
	 * Shared by all instances and public, so any code can change it. Removing entries does not
	 * adjust currentPlayIndex.
	 */
	public	static ArrayList<MusicRecord> musicRecordList = new ArrayList<MusicRecord>();
	/**
	 * Starts at 0 even while the list is empty. It is bounded only by the navigation methods, not
	 * when the list shrinks.
	 */
	public static int currentPlayIndex = 0;
	/**
	 * Stays -1 until the first next, previous or random move. Each of those moves copies the
	 * current index here before changing it.
	 */
	public static int oldPlayIndex = -1;
	/**
	 * Unlike the list and the modes, this field is per instance.
	 */
	public int currentPlayerStaste = MusicConstan.PLAYER_STATE_NONE;
	/**
	 * Initial list mode. setMusicPlayTpye accepts only MUSIC_PLAYTYPE_RANDOM or MUSIC_PLAYTYPE_ORDER, and only
	 * MUSIC_PLAYTYPE_RANDOM makes next/previous pick a random index.
	 */
	public static int MusicPlayType = MusicConstan.MUSIC_PLAYTYPE_ORDER;
	/**
	 * Only MUSICSINGLE_PLAYTYPE_CYCLE makes getCurrentPlayType report this value instead of
	 * MusicPlayType.
	 */
	public static int MusicSingle_PlayType = MusicConstan.MUSICSINGLE_PLAYTYPE_NONE;
	public YunJiaInternalMusicPlayer(){

	}

	public static YunJiaInternalMusicPlayer getInstance() {

		return null;
	}

	/**
	 * Any value is kept in memory, but only MUSICSINGLE_PLAYTYPE_CYCLE is saved; any other value removes the saved
	 * key. setMusicPlayTpye writes the same key, so the last caller decides what is stored.
	 */
	public void setSinglePlayType(int playType){
		MusicSDKTools.printLog("YunJiaInternalMusicPlayer setSinglePlayType:"+playType);
		MusicSingle_PlayType = playType;
		if (MusicConstan.MUSICSINGLE_PLAYTYPE_CYCLE == playType) {
			FoPreference.putInt("MUSIC_PlPPLAYER_TYPE",playType);
		}else{
			FoPreference.removeString("MUSIC_PlPPLAYER_TYPE");
		}
	}

	/**
	 * Removes only when 0 <= index < size, and any exception leaves the result false. The current
	 * index is not shifted. For example, with three records, current index 2 and a removal at 0,
	 * the list shrinks to two, index 2 is out of range, and getCurrentMusicRecord then returns
	 * null.
	 */
	public boolean removeMusicRecord(int reomoveIndex){
		boolean IsSuc = false;
		try {
			if (musicRecordList!=null && musicRecordList.size()>0) {
				if (reomoveIndex > -1 && reomoveIndex < musicRecordList.size()) {
					musicRecordList.remove(reomoveIndex);
					IsSuc = true;
				}
			}
		} catch (Exception e) {
		}
		return IsSuc;
	}
	
	@Override
	public List<MusicPlayerData> getMusicRecordList() {
		List<MusicPlayerData> playDatas = null;
		if (musicRecordList!=null && musicRecordList.size()>0) {
			playDatas = new ArrayList<MusicPlayerData>();
			for (int i = 0; i < musicRecordList.size(); i++) {
				MusicPlayerData playerData;
				MusicRecord musicRecord = musicRecordList.get(i);
				playerData = new MusicPlayerData();
				if (musicRecord.musicType == MusicRecord.LocalMusic) {
					playerData.isLocalMusic = true;
				}else{
					playerData.isLocalMusic = false;
				}
				playerData.musicName = musicRecord.getSongName();
				playerData.musicSinger = musicRecord.getArtistName();
				playerData.loaclFilePath = musicRecord.musicLocalLink;
				playerData.index = i;
				if (currentPlayIndex == i) {
					playerData.isSelect = true;
				}else{
					playerData.isSelect = false;
				}
				playDatas.add(playerData);
			}
		}
		return playDatas;
	}

	@Override
	public int getCurrentPlayIndex() {
		return currentPlayIndex;
	}
	
	@Override
	public void playMusics(List<MusicRecord> musicRecords) {

	}

	@Override
	public String getNetWorkSearchMusicName() {
		return "";
	}
	
	@Override
	public void searchMusicAsync(final Context context,String songname,String singer,String searchtext,final ISearchListener mSearchListener,boolean autoPlay) {

	}
	
	@Override
	public void searchLocalMusic(final Context context,String songname,String singer,String searchtext,final ISearchListener mSearchListener,boolean autoPlay) {
		
	}

	@Override
	public void searchNetWorkMusic(final Context context,String songname,String singer,String searchtext,final ISearchListener mSearchListener,boolean autoPlay) {

	}

	@Override
	public void setPlayListListener(IPlayListListener playListListener) {
		
	}

	/**
	 * Returns the position of the first record it appended, or -1 for a null or empty argument.
	 * Each incoming record is checked against the growing list, so repeats inside the batch are
	 * also dropped. Example: three stored, two given, one a duplicate: playIndex becomes 3, the
	 * size becomes 4, and 3 is returned. If every record is a duplicate, the old size 3 is
	 * returned, which is one past the last index.
	 */
	public int addMusicToList(List<MusicRecord> musicRecords){
		int playIndex = -1;
		int playCount = musicRecordList.size();
		if (musicRecords!=null&&musicRecords.size()>0) {
			playIndex = musicRecordList.size();
			for (int i = 0; i < musicRecords.size(); i++) {
				if (!isDupSong(musicRecords.get(i))) {
					musicRecordList.add(musicRecords.get(i));
				}
			}
		}
		if (playCount<musicRecordList.size()) {
			playIndex = playCount;
		}
		return playIndex;
	}
	
	/**
	 * In order mode the index wraps: with a size of 3 and current index 2 it moves to 0. The
	 * result is true whenever the list is non-empty, whatever play() returns.
	 */
	@Override
	public boolean playNext() {
		boolean IsSuc = false;
		if (musicRecordList!=null && musicRecordList.size()>0) {
			MusicSDKTools.printLog("YunJiaInternalMusicPlayer playNext() MusicPlayType:"+MusicPlayType);
			MusicSDKTools.printLog("YunJiaInternalMusicPlayer playNext() MusicSingle_PlayType:"+MusicSingle_PlayType);
			if (MusicPlayType == MusicConstan.MUSIC_PLAYTYPE_RANDOM) {
				oldPlayIndex = currentPlayIndex;
				currentPlayIndex = getRandomPlayIndex();
				MusicSDKTools.printLog("YunJiaInternalMusicPlayer playNext MusicConstan.MUSIC_PLAYTYPE_RANDOM currentPlayIndex:"+currentPlayIndex);
			}else{
				oldPlayIndex = currentPlayIndex;
				currentPlayIndex ++ ;
				if (currentPlayIndex>=musicRecordList.size()) {
					currentPlayIndex = 0;
				}
			}
			play();
			IsSuc = true;
		}
		return IsSuc;
	}
	
	/**
	 * In order mode, moving back from index 0 wraps to size - 1. Random mode draws exactly as
	 * playNext does.
	 */
	@Override
	public boolean playPrevious() {
		boolean IsSuc = false;
		if (musicRecordList!=null&&musicRecordList.size()>0) {
			if (MusicPlayType == MusicConstan.MUSIC_PLAYTYPE_RANDOM) {
				oldPlayIndex = currentPlayIndex;
				currentPlayIndex = getRandomPlayIndex();
				MusicSDKTools.printLog("YunJiaInternalMusicPlayer MusicConstan.MUSIC_PLAYTYPE_RANDOM");
			}else{
				oldPlayIndex  = currentPlayIndex;
				currentPlayIndex-- ;
				if (currentPlayIndex<0) {
					currentPlayIndex = musicRecordList.size()-1;
				}
			}
			play();
			IsSuc = true;
		}
		return IsSuc;
	}
	
	/**
	 * Draws a random index whatever MusicPlayType is set to.
	 */
	@Override
	public boolean playRandomSong() {
		if (musicRecordList==null || musicRecordList.size()==0) {
			return false;
		}
		oldPlayIndex = currentPlayIndex;
		currentPlayIndex = getRandomPlayIndex();
		play();
		return true;
	}

	@Override
	public boolean isPlaying() {
		return false;
	}

	@Override
	public void pause() {
		
	}

	@Override
	public boolean play() {
		boolean IsSuc = false;
		return IsSuc;
	}

	

	
	@Override
	public long duration() {
		
		return -1;
	}

	

	

	
	@Override
	public long getPosition() {
		return -1;
	}

	@Override
	public void seekTo(int positionMs) {
		
	}

	@Override
	public void release() {
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public String getMusicTitle() {
		return "";
	}

	@Override
	public String getMusicAlbum() {
		
		return "";
	}

	@Override
	public String getMusicArtist() {
		
		return "";
	}

	@Override
	public Bitmap loadSongImage() {
		return null;
	}

	@Override
	public String getSongPicLink(String picLink, boolean isNetWorkSong) {
		return null;
	}

	@Override
	public int getPlayerStaste() {
		
		return -1000;
	}

	@Override
	public int getLoadingProgress() {

		return -1;
	}

	@Override
	public void playAllLocalMusic() {
		
	}

	@Override
	public void destory() {
		
	}

	@Override
	public boolean isLocalPlay() {
		
		return true;
	}

	
	/**
	 * Values other than RANDOM and ORDER leave both memory and storage unchanged. This method
	 * writes the same key as setSinglePlayType: after setSinglePlayType(CYCLE) and then
	 * setMusicPlayTpye(RANDOM), the stored value is RANDOM while MusicSingle_PlayType stays CYCLE
	 * in memory.
	 */
	@Override
	public void setMusicPlayTpye(int playTpye) {
		MusicSDKTools.printLog("YunJiaInternalMusicPlayer setMusicPlayTpye:"+playTpye);
		switch (playTpye) {
		case MusicConstan.MUSIC_PLAYTYPE_RANDOM:
			MusicPlayType = MusicConstan.MUSIC_PLAYTYPE_RANDOM;
			FoPreference.putInt("MUSIC_PlPPLAYER_TYPE",MusicPlayType);
			break;
		case MusicConstan.MUSIC_PLAYTYPE_ORDER:
			MusicPlayType = MusicConstan.MUSIC_PLAYTYPE_ORDER;
			FoPreference.putInt("MUSIC_PlPPLAYER_TYPE",MusicPlayType);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void playIndexMusic(int playIndex) {
		
	}


	@Override
	public int getCurrentPlayType() {
		int playType = MusicSingle_PlayType;
		// The single-play type overrides the list mode only when it is MUSICSINGLE_PLAYTYPE_CYCLE. Otherwise the
		// list mode is reported.
		if (MusicSingle_PlayType == MusicConstan.MUSICSINGLE_PLAYTYPE_CYCLE) {
			playType = MusicSingle_PlayType;
		}else{
			playType = MusicPlayType;
		}
		return playType;
	}

	@Override
	public boolean playSong(long songId) {
		boolean IsSuc = false;
		return IsSuc;
	}

	/**
	 * Returns 0 for an empty list. The single retry can draw the current index again, and for a
	 * one-record list both draws are always 0. A new Random is created on every call.
	 */
	protected int getRandomPlayIndex(){
		int randomIndex = 0;
		if (musicRecordList!=null && musicRecordList.size()!=0) {
			Random random = new Random();
			randomIndex = random.nextInt(musicRecordList.size());
			// One retry to avoid repeating the current song
			if (currentPlayIndex == randomIndex) {
				MusicSDKTools.printLog("*****getRandomPlayIndex same now:"+randomIndex);
				randomIndex = random.nextInt(musicRecordList.size());
			}
			MusicSDKTools.printLog("*****getRandomPlayIndex:"+randomIndex);
		}
		return randomIndex;
	}
	
	@Override
	public void rePlaySong() {
	}
	
	/**
	 * Returns null when the list is empty or currentPlayIndex is outside 0..size-1, so callers
	 * must check the result.
	 */
	public MusicRecord getCurrentMusicRecord(){
		MusicRecord playMusicRecord = null;
		if (musicRecordList!=null && musicRecordList.size()>0) {
			if (currentPlayIndex>-1 && currentPlayIndex < musicRecordList.size()) {
				playMusicRecord = musicRecordList.get(currentPlayIndex);
			}
		}
		return playMusicRecord;
	}
	
	/**
	 * Records match only when their musicType is equal: NetworkMusic by online song id, LocalMusic by local
	 * path. Other types never match. The matching field must be non-null on both records.
	 */
	protected boolean isDupSong(MusicRecord musicRecord){
		boolean IsDup = false;
		// Reads the list without changing it; the log line reuses the addMusicRecord label.
		MusicSDKTools.printLog(TAG+" addMusicRecord(): new:"+musicRecord.getSongName());
		for (int i = 0; i < musicRecordList.size(); i++) {
			MusicRecord mMusicRecord = musicRecordList.get(i);
			MusicSDKTools.printLog(TAG+" addMusicRecord():"+mMusicRecord.getSongName());
			if (mMusicRecord.musicType == musicRecord.musicType) {
				if(mMusicRecord.musicType == MusicRecord.NetworkMusic){
					if (mMusicRecord.onlineSong.getSongId() == musicRecord.onlineSong.getSongId()) {
						IsDup = true;
						break;
					}
				}else if (mMusicRecord.musicType == MusicRecord.LocalMusic) {
					if (mMusicRecord.musicLocalLink.equals(musicRecord.musicLocalLink)) {
						IsDup = true;
						break;
					}
				}
			}
		}
		return IsDup;
	}
	
	/**
	 * Repeats the isDupSong test inline rather than calling it. If the list is null, a new list is
	 * created and the record is always added. The result is true only when the record was
	 * appended.
	 */
	protected boolean addMusicRecord(MusicRecord musicRecord){
		boolean IsSuc = false;
		MusicSDKTools.printLog(TAG+" addMusicRecord(): new:"+musicRecord.getSongName());
		if (musicRecordList == null) {
			musicRecordList = new ArrayList<MusicRecord>();
			musicRecordList.add(musicRecord);
			IsSuc = true;
		}else{
			boolean IsDup = false;
			for (int i = 0; i < musicRecordList.size(); i++) {
				MusicRecord mMusicRecord = musicRecordList.get(i);
				MusicSDKTools.printLog(TAG+" addMusicRecord():"+mMusicRecord.getSongName());
				if (mMusicRecord.musicType == musicRecord.musicType) {
					if(mMusicRecord.musicType == MusicRecord.NetworkMusic){
						if (mMusicRecord.onlineSong.getSongId() == musicRecord.onlineSong.getSongId()) {
							IsDup = true;
							break;
						}
					}else if (mMusicRecord.musicType == MusicRecord.LocalMusic) {
						if (mMusicRecord.musicLocalLink.equals(musicRecord.musicLocalLink)) {
							IsDup = true;
							break;
						}
					}
				}
			}
			if (!IsDup) {
				musicRecordList.add(musicRecord);
				IsSuc = true;
			}
		}
		return IsSuc;
	}
	
	/**
	 * Returns the first index whose song name contains musicName as a case-sensitive substring
	 * (for example, "abc" matches "xabcx"), or -1 when the name is empty or nothing matches.
	 */
	protected int findSongName(String musicName){
		int findIndex = -1;
		if (musicRecordList!=null && musicRecordList.size()!=0) {
			if (!MusicSDKTools.isEmptyString(musicName)) {
				for (int i = 0; i < musicRecordList.size(); i++) {
					MusicRecord mMusicRecord = musicRecordList.get(i);
					if (mMusicRecord!=null) {
						if (mMusicRecord.getSongName().indexOf(musicName)> -1) {
							findIndex = i;
							break;
						}
					}
				}
			}
		}
		return findIndex;
	}
	
	/**
	 * Same search as findSongName, applied to the artist name.
	 */
	protected int findSinger(String singName){
		int findIndex = -1;
		if (musicRecordList!=null && musicRecordList.size()!=0) {
			if (!MusicSDKTools.isEmptyString(singName)) {
				for (int i = 0; i < musicRecordList.size(); i++) {
					MusicRecord mMusicRecord = musicRecordList.get(i);
					if (mMusicRecord!=null) {
						if (mMusicRecord.getArtistName().indexOf(singName)> -1) {
							findIndex = i;
							break;
						}
					}
				}
			}
		}
		return findIndex;
	}

	/**
	 * Album navigation does nothing in this player.
	 */
	@Override
	public void playNextAlbum() {
		
	}

	@Override
	public void playPreAlbum() {

	}

}
