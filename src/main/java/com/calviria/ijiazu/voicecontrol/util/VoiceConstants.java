package com.calviria.ijiazu.voicecontrol.util;

/**
 * LISTENER_RETURN_TYPE_TTS and LISTENER_RETURN_TYPE_SOUND must differ, since printListenerLog
 * tells them apart by value. These fields are not final.
 */
public class VoiceConstants {
	/**  监听消息类型 TTS 播放完毕 */
	public static int LISTENER_RETURN_TYPE_TTS = 0;// 播放 完毕
	public static int LISTENER_RETURN_TYPE_SOUND = 1;// 播放 完毕
	public static int ERROR_MUSIC_NOFOUND = 2; // 播放失败 未找到
	
	/** 内容动作 */
	public enum ActioinType {
		/** 无效 */
		INVALID,
		
		/** 电话 行为 */
		TELEPHONE_START,
		TELEPHONE_COMPLETE,
		
		/** 录音 行为 */
		RECORD_START,
		RECORD_COMPLETE,
		RECORD_CANCEL,
		
		/* TTS */
		TTS_START_ADD,
		TTS_START_NEW,
		TTS_CANCEL,

		/** 音乐  */
		MUSIC_START,
		MUSIC_PAUSE,
		/**
		 * After MUSIC_PLAYNEXT, XiaMiMusicVoicePlayer also queues NAVI_CLEAR_MUSIC.
		 */
		MUSIC_PLAYNEXT,
		MUSIC_PLAYPREVIOUS,
		MUSIC_REPLAY,

		/*音乐 搜索*/
		MUSIC_SEARCH,
		MUSIC_SEARCH_NOPLAY,
		
		/*SOUND*/
		SOUND_START,
		SOUND_ERROR,
		SOUND_PAUSE,
		SOUND_CANCEL,
		
		
		/*微信*/
		WEIXIN_START_ADD,
		WEIXIN_START_NEW,
		
		/*NAVI 音乐控制*/
		NAVI_RESUME_MUSIC,
		NAVI_PAUSE_MUSIC,
		NAVI_CLEAR_MUSIC,
		REFRESH;
	}
	
	/** 内容类型 */
	public enum SoundType {
		/** 无效 */
		INVALID,
		
		/** TTS */
		TTS_NAVI,// 导航 
		TTS_JOKE,// 笑话
		TTS_MENU,// 菜谱
		
		/** MUSIC */
		MUSIC,//音乐 
		WEIXIN,//微信 
		
		/** SOUND */
		SOUND_OTHER,// 其他，包括天气等
		
		/** TELEPHONE / RECORD */
		TELEPHONE,//电话 
		RECORD; // 录音 
	}
	
	/** 优先级关系的映射 */
	public enum Priority {
		/**优先级 */
		INVALID,TELEPHONE, RECORD, TTS_MENU, TTS_WEIXIN, TTS_NAVI, TTS_JOKE, TTS_CANCEL, SOUND_MUSIC_WEIXIN, SOUND_MUSIC, SOUND_OTHER, REFRESH;
	}
	
}
