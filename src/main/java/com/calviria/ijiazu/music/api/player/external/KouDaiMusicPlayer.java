/*
 * Defines an external music player subclass that differs from its parent only in the type key its
 * constructor sets.
 */
package com.calviria.ijiazu.music.api.player.external;

import com.calviria.ijiazu.music.api.player.YunJiaExternalMusicPlayer;
import com.calviria.ijiazu.music.api.util.PlayerFactory;

/**
 * @ClassName: KouDaiMusicPlayer
 * @Description: 口袋音乐播放器
 */
public class KouDaiMusicPlayer extends YunJiaExternalMusicPlayer{
	private final String TAG = "YunJiaExternalMusicPlayer";
	public KouDaiMusicPlayer(){
		TypeKey = PlayerFactory.App_External_KouDai;
	}
}
