/*
 * Shared integer constants for music search, player state and play mode.
 */
package com.calviria.ijiazu.music;

public class MusicConstan {
    
    // 搜索歌曲最大个数
    public static final int SearchMusicSize = 10;
    //没有网络
    public final static int ERROR_NETWORK_UNAVAILABL = -900;

    /**
     * Player states take consecutive values from 0 to 6, with 0 meaning no state.
     */
    public static final int PLAYER_STATE_NONE = 0;
    public static final int PLAYER_STATE_PLAY = 1;
    public static final int PLAYER_STATE_PAUSE = 2;
    public static final int PLAYER_STATE_STOP = 3;
    public static final int PLAYER_STATE_COMPLETE = 4;
    public static final int PLAYER_STATE_ERROR = 5;
    public static final int PLAYER_STATE_BLOCK = 6;
    
    
    // 播放类型 
    public static final int MUSIC_PLAYTYPE_RANDOM = 2015071601;//随机播放
    /**
     * Play-mode values are compared only for equality and are kept apart from the single-song
     * values below.
     */
    public static final int MUSIC_PLAYTYPE_ORDER = 2015071602;//顺序播放
    
    //播放单曲时的播放类型
    public static final int MUSICSINGLE_PLAYTYPE_CYCLE = 2015071611;//循环播放（即重复播放）
    public static final int MUSICSINGLE_PLAYTYPE_NONE = 2015071612;//仅播放一次该歌曲
}
