/*
 * Holds constants for dialogue steps, operations, service codes and prompt strings, plus a timed
 * prompt loop. VoiceLength creates a MyHandler and sends it one message. Each handled message
 * plays strs[playIndex] through StateAction's state manager if the index is in range, advances the
 * static playIndex, and reposts itself 12 seconds later. The chain keeps rescheduling after the
 * last prompt. playIndex is never reset, so a later VoiceLength call plays nothing once the end is
 * passed.
 */
package com.calviria.ijiazu.speech.state.common;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.speech.util.SpeechUtils;

public class StateConst {

    public static final String START_INIT = "豆豆在呢！";
    public static final int STEP_INIT = 10;
    public static final int STEP_TARGET = 11;
    public static final int STEP_CHOICE = 12;
    public static final int STEP_OKCANCEL = 13;
    public static final int STEP_RECEIVE = 14;
    public static final int STEP_REPLY = 15;
	
	public static final int OPERTION_UNKNOW = 0;	//未知
	public static final int OPERTION_OK = 1;		//确定
    public static final int OPERTION_CANCEL = 2;//取消
    public static final int OPERTION_REHEAR = 3;//重说
    public static final int OPERTION_REPLY = 4; //回复
	public static final int OPERTION_SEND = 5;		//播发最新收到的？？？微信
	public static final int OPERTION_CANCEL_SEND = 7;//取消播发最新收到的来自？？？的微信

	/**
	 * Two values match the model classes: SERVICE_CALL 1 matches ContactInfo's service, and
	 * SERVICE_WECHAT 4 matches WechatInfo's.
	 */
	public static final int SERVICE_NULL = 0;
	public static final int SERVICE_CALL = 1;
	public static final int SERVICE_NAVI = 2;
	public static final int SERVICE_MUSIC = 3;
	public static final int SERVICE_WECHAT = 4;
	public static final int SERVICE_WECHAT_RECIVE = 5;

    public static final String DESC_CALL_ADVICE = "请说出联系人的姓名或号码：";
    public static final String DESC_NAVI_ADVICE = "您可以这样说：";
    public static final String DESC_HELP_ADVICE = "请问您要什么帮助？";

    public static final String DESC_NAVI_RESULT_NULL = "抱歉，未找到该地方。";
    public static final String DESC_CALL_END_NULL_PERSON = "抱歉，未找到该联系人。";

    public static final String DESC_NAVI_RESULT_SELECT = "搜索出多个结果，请选择第几个？";
    public static final String DESC_CALL_SELECT_PERSON = "找到如下号码，您要呼叫第几个？";

    public static final String DESC_NAVI_ONE_NUMBER = "为您找到一个号码，呼叫还是取消？";
    public static final String DESC_CALL_ONE_NUMBER = "找到一个号码，呼叫还是取消？";

    public static final String DESC_NAVI_END_NULL_NUMBER = "该联系人没有号码。";
    public static final String DESC_CALL_END_NULL_NUMBER = "该联系人没有号码。";

    public static final String DESC_NAVI_SELECT_PERSON = "为您找到相关联系人如下号码，您要呼叫第几个？";
    public static final String DESC_CALL_SELECT_NUMBER = "找到%个号码，您要呼叫第几个？";

    public static final int WECHAT_INFO_REPEAT_COUNT_MAX = 1;
	
	/**
	 * Ten prompts, in play order. Not every prompt constant above is included, for example
	 * DESC_NAVI_ONE_NUMBER and START_INIT.
	 */
	private static String[] strs = { 
		DESC_CALL_ADVICE, DESC_CALL_END_NULL_PERSON, DESC_CALL_SELECT_NUMBER, DESC_CALL_ONE_NUMBER, DESC_CALL_SELECT_PERSON, DESC_NAVI_END_NULL_NUMBER, DESC_HELP_ADVICE, DESC_NAVI_ADVICE,
                DESC_NAVI_RESULT_NULL, DESC_NAVI_RESULT_SELECT };

	/**
	 * Static, so it is shared by all StateConst instances and survives between VoiceLength calls.
	 */
	private static int playIndex = 0;

	public void VoiceLength(){
        SpeechUtils.printLog("StateConst", "VoiceLength");
		// A no-argument Handler needs a Looper on the calling thread, so VoiceLength must run on
		// such a thread.
		handler = new MyHandler();
		handler.sendEmptyMessage(0);
	}
	MyHandler handler = null;

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);


			SpeechUtils.printLog("StateConst", "ttstime i " + playIndex);
			// Index 0 plays at once, index 1 after 12 seconds, and index 9 after about 108
			// seconds. From index 10 on, nothing plays.
			if (playIndex < strs.length) {
				StateAction.getStateManager().playStateCentence(strs[playIndex]);
			}
			playIndex++;
			// The repost goes through the outer handler field, so it uses whichever MyHandler the
			// latest VoiceLength call created.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);

				}
			}, 12000);

		}
	}

}
