/*
 * Collects the shared int and string constants of the speech module. These cover voice action
 * codes, UI and result-type states with the string keys that carry them, engine types, resource
 * path keys, wake engine choices, recognition status and result code kinds. Each group uses its
 * own numeric range, yet some values repeat across classes. VOICE_ACTION_SPEECH_START is 1001, the
 * same as IflyType.CALL, so a code is meaningful only next to the key or field it travels with.
 */
package com.calviria.ijiazu.speech.constant;

public class SpeechConst {
	/**
	 * Voice session steps numbered consecutively from 1001 to 1006; STOP is the forced stop.
	 */
	public static final int VOICE_ACTION_SPEECH_START = 1001;
	public static final int VOICE_ACTION_SPEECH_LISTENING = 1002;
	public static final int VOICE_ACTION_SPEECH_END = 1003;
	public static final int VOICE_ACTION_SPEECH_ANALYZE = 1004;
	public static final int VOICE_ACTION_SPEECH_CANCEL = 1005;
	public static final int VOICE_ACTION_SPEECH_STOP = 1006; // 强制停止
	
	/**
	 * String key under which a result type value is stored.
	 */
	public static final String VOICE_PARAM_RESULT_TYPE = "resultType";

	public static final String IJIAZU_NOTIFICATION_VOICE = "com.ijiazu.notification.voice";
	public static final String IJIAZU_NOTIFICATION_VOICE_PLAY = "com.ijiazu.notification.voice.song";
	public static final String IJIAZU_VOICE_CONTACTS = "voice_contacts";
	public static final String IJIAZU_VOICE_AUDIO_CURRENT = "com.ijiazu.voice.audio.current";
	public static final String VOICE_PARAM_RESULT_MUSIC = "music";
	/**
	 * UI页面状态
	 */
	public static final String UI_VOICE_TYPE = "com.ijiazu.notification.voice.ui.type";
	/**
	 * UI states under the UI_VOICE_TYPE key, 2101 to 2105. END and ERROR both close the voice UI
	 * but keep separate values so the cause can be told apart.
	 */
	public static final int UI_VOICE_BEFORE = 2101;// 未唤醒识别
	public static final int UI_VOICE_HEARING = 2102;// 识别中
	public static final int UI_VOICE_WAITING = 2103;// 等待中
	public static final int UI_VOICE_END = 2104;// 结束，关闭语音
	public static final int UI_VOICE_ERROR = 2105; // 结束，关闭语音
	
	/**
	 * 语音结果类型
	 */
	public static final String RESULT_VOICE_TYPE = "com.ijiazu.notification.voice.result.type";
	/**
	 * Result categories under RESULT_VOICE_TYPE, 2000 for the default to 2008; CALL_CODE marks a
	 * phone result whose first four characters are not "tel".
	 */
	public static final int RESULT_VOICE_DEFAULT = 2000;
	public static final int RESULT_VOICE_CALL = 2001; //　电话
	public static final int RESULT_VOICE_NAVI = 2002; //　导航
	public static final int RESULT_VOICE_MUSIC = 2003; //　音乐
	public static final int RESULT_VOICE_FM = 2004; //　电台（Fm）
	public static final int RESULT_VOICE_ANSWER = 2005; //　回答问题
	public static final int RESULT_VOICE_CALL_CODE = 2006; //　电话前四位不为tel
	public static final int RESULT_VOICE_CALLCENTER = 2007; //　车机
	public static final int RESULT_VOICE_PERSONSAID = 2008; //　随口说

    /*************** 情景化异动 **************/
	public static final int RESULT_VOICE_ORDER_MUSIC = 2201; //　音乐
	/**
	 * Scene-based order results continue the 2201 block in steps of one through 2217.
	 */
	public static final int RESULT_VOICE_ORDER_RADIO = 2202; //　FM
	public static final int RESULT_VOICE_ORDER_NAVIHOME = 2203; //　回家
	public static final int RESULT_VOICE_ORDER_NAVICOMPANY = 2204; //　回公司
	public static final int RESULT_VOICE_ORDER_SEARCH = 2205; //　搜索
	public static final int RESULT_VOICE_ORDER_PAUSE = 2206; //　暂停
	public static final int RESULT_VOICE_ORDER_PLAY = 2207; //　播放
	public static final int RESULT_VOICE_ORDER_PRE = 2208; //　上一首
	public static final int RESULT_VOICE_ORDER_NEXT = 2209; //　下一首
	public static final int RESULT_VOICE_ORDER_CLOSE_MUSIC = 2210; //　关闭音乐
	public static final int RESULT_VOICE_ORDER_CLOSE_FM = 2211; //　关闭FM
	public static final int RESULT_VOICE_ORDER_CLOSE_NAVI = 2212; //　关闭导航
	public static final int RESULT_VOICE_ORDER_INCREASE_VOLUME = 2213; //　增大音量
	public static final int RESULT_VOICE_ORDER_DECREASE_VOLUME = 2214; //　减小音量
	public static final int RESULT_VOICE_ORDER_BACK_NAVI = 2215; //　返回导航
	public static final int RESULT_VOICE_ORDER_BACK_MUSIC = 2216; //　返回音乐
	public static final int RESULT_VOICE_ORDER_BACK_FM = 2217; //　返回FM
	
	//讯飞参数
	public final static String MSC_APP_ID = "YOUR_MSC_APP_ID";
	public final static String USC_APP_KEY = "YOUR_USC_APP_KEY";
	public final static String USC_APP_SECRET = "YOUR_USC_APP_SECRET";
	
	//错误提示
	public final static String STR_NO_NET = "无法开启语音,请确认网络是否连接";
	
	/**
	 * String code for an ordinary telephone result.
	 */
	public static final String TELEPHONE_CODE = "NORMAL_TELEPHONE";
	
	/**
	 * 实例类型
	 */
	public static final int ENGINE_TYPE_MSC = 3001; //msc引擎
	/**
	 * dealUscInvokeAction passes this value to the call and map analyzers to say the result came
	 * from the USC engine and not MSC (3001).
	 */
	public static final int ENGINE_TYPE_USC = 3002; //usc引擎
	
	/**
	 * Keys for engine lifecycle events.
	 */
	public static final String ENGINE_START = "engine_start";
	public static final String ENGINE_DESTROY = "engine_destroy";
	
	/**
	 * Keys naming where grammar, recognition, wake-up and speech-synthesis resources are found.
	 */
	public static final String GRM_BUILD_PATH = "grm_build_path";
	public static final String ASR_RES_PATH = "asr_res_path";
	public static final String IVW_RES_PATH = "ivw_res_path";
	public static final String TTS_RES_PATH = "tts_res_path";
	
	/**
	 * Wake engine choice, cloud or local; 101 also equals IflyType.APP, so the two must not be
	 * mixed.
	 */
	public static final int WAKE_CLOUD_ENGINE = 101;
	public static final int WAKE_LOCAL_ENGINE = 102;	
	
	/**
	 * 识别状态状态
	 */
	public static final int SPEECH_STATUS_IDEL = 311;
	/**
	 * Recognition states: idle 311, hearing 312, waiting 313.
	 */
	public static final int SPEECH_STATUS_HEARING = 312;
	public static final int SPEECH_STATUS_WAITTING = 313;
	
	/**
	 * 错误码类型
	 */
	public static final int RESULT_CODE_TYPE_DEFAULT = 0;
	/**
	 * Result code kinds: 0 is the default, 1 an advice, and the negative values mark empty (-1)
	 * and error (-2) results.
	 */
	public static final int RESULT_CODE_TYPE_ADVICE = 1;
	public static final int RESULT_CODE_TYPE_EMPTH = -1;
	public static final int RESULT_CODE_TYPE_ERROR = -2;
}
