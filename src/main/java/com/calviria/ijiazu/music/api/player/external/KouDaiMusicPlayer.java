package com.calviria.ijiazu.music.api.player.external;

import com.calviria.ijiazu.music.api.player.YunJiaExternalMusicPlayer;

/**
 * @ClassName: KouDaiMusicPlayer
 * @Description: 口袋音乐播放器
 */
public class KouDaiMusicPlayer extends YunJiaExternalMusicPlayer{
	private final String TAG = "YunJiaExternalMusicPlayer";
	public KouDaiMusicPlayer(){
		// Sets the inherited TypeKey that identifies this player.
		TypeKey = 2016010702;
	}
}
