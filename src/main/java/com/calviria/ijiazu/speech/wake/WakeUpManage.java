/*
 * Wraps the speech SDK's voice wakeup engine for the rest of the app. initWakeUp creates the SDK
 * utility if none exists yet, starts the local engine with a wakeup resource from the assets, and
 * creates the wakeuper. startWake, stopWake and destoryWake then act on that wakeuper; if this
 * instance has none, each first tries the SDK's shared one. The shared WakeuperListener parses
 * each result's score and passes results scoring above MIN to the IWakeUpListener. Engine errors
 * clear isWaking and call onWakeUpError, so initWakeUp should run before startWake.
 */
package com.calviria.ijiazu.speech.wake;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;
import com.calviria.ijiazu.speech.listener.IWakeUpListener;

import org.json.JSONObject;

public class WakeUpManage {
	private static final int MAX = 60;
	private static final int MIN = -20; // 唤醒得分一般都在此区间内
	/**
	 * Set to true after startListening is called, and cleared by stopWake, destoryWake and
	 * onError.
	 */
	public boolean isWaking;

	private String TAG = "WakeUpManage";
	private IWakeUpListener iWakeUpListener;

	private VoiceWakeuper mIvw;
	/**
	 * Sent as the threshold for wake word id 0; with this starting value startWake sends "0:-20".
	 */
	private int curThresh = MIN;
	private String threshStr = "门限值：";
	private String resultString;
	private TextView tvThresh;
	private SeekBar seekbarThresh;
	private Context context;

	public WakeUpManage(Context con) {
		context = con;
	}

	/**
	 * 初始化唤醒
	 */
	public void initWakeUp(IWakeUpListener iWakeUpListener) {
		Log.d(TAG, "result listener : " + iWakeUpListener);
		this.iWakeUpListener = iWakeUpListener;
		try {
			// The utility is created only when none exists, so later calls to initWakeUp reuse the
			// first one.
			if (SpeechUtility.getUtility() == null) {
				StringBuffer param = new StringBuffer();
				param.append("appid=YOUR_APP_ID");
				param.append(",");
				param.append("engine_mode=msc");
				Log.e(TAG, "----------context------" + context);
				SpeechUtility.createUtility(context, param.toString());
			}
			// 非全程免唤醒
			StringBuffer iatparam = new StringBuffer();
			String sdcardPath = ResourceUtil.generateResourcePath(context,
					ResourceUtil.RESOURCE_TYPE.assets, "ivw/558cb3c3.jet");
			iatparam.append("ivw_res_path=" + sdcardPath);
			iatparam.append(",engine_start=ivw");
			// A false result reports onWakeUpError, but setup still goes on to create the
			// wakeuper.
			if (SpeechUtility.getUtility() != null) {
				boolean result = SpeechUtility.getUtility().setParameter(
						"engine_start", iatparam.toString());
				if (!result) {
					Log.d(TAG, "启动本地引擎失败！");
					if(iWakeUpListener != null){
						iWakeUpListener.onWakeUpError();
					}
				}
			}
			// 初始化唤醒对象 非全程免唤醒
			mIvw = VoiceWakeuper.createWakeuper(context, null);

		} catch (Exception e) {
			// Exceptions are only printed and the listener is not told, so mIvw can stay null and
			// a later startWake then reports the error.
			e.printStackTrace();
		}
	}

	/**
	 * 开始唤醒
	 */
	public void startWake() {

		Log.d("value", "curThresh:" + curThresh);
		// Falls back to the SDK's current wakeuper when this instance never created one.
		if (mIvw == null) {
			mIvw = VoiceWakeuper.getWakeuper();
		}
		if (mIvw != null) {
			// Cleared so that onResult logs an empty string unless parsing fails.
			resultString = "";
			// 清空参数
			mIvw.setParameter("params", null);
			// 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
			mIvw.setParameter("ivw_threshold", "0:" + curThresh);
			// 设置唤醒模式
			mIvw.setParameter("sst", "wakeup");
			// 设置持续进行唤醒 非全程免唤醒
			mIvw.setParameter("keep_alive", "1");

			// 启动唤醒
			mIvw.startListening(mWakeuperListener);
			isWaking = true;
		} else {
			// No wakeuper at all: report the error and leave isWaking unchanged.
			Log.e(TAG, "唤醒未初始化");
			if(iWakeUpListener != null){
				iWakeUpListener.onWakeUpError();
			}
			
		}
	}

	/**
	 * 停止唤醒
	 */
	public void stopWake() {
		if (mIvw == null) {
			mIvw = VoiceWakeuper.getWakeuper();
		}
		// 非全程免唤醒
		if (mIvw != null) {
			mIvw.stopListening();
		} else {
			Log.e(TAG, "SpeechActionController---唤醒未初始化");
		}
		// Cleared even when there was no wakeuper to stop.
		isWaking = false;
	}

	/**
	 * 销毁唤醒
	 */
	public void destoryWake() {
		Log.d(TAG, "onDestroy WakeDemo");
		// 销毁唤醒对象
		if (mIvw == null) {
			mIvw = VoiceWakeuper.getWakeuper();
		}
		if (mIvw != null) {
			mIvw.destroy();
		} else {
			Log.e(TAG, "唤醒未初始化");
		}
		isWaking = false;
	}

	// 唤醒结果的回调
	private WakeuperListener mWakeuperListener = new WakeuperListener() {
		@Override
		public void onResult(WakeuperResult result) {
			try {
				String text = result.getResultString();
				Log.d(TAG, "result wakeup : " + text);
				if (iWakeUpListener != null) {
					// For example, score "35" gives 35 > -20, so onWakeUp(text, 35) is called. A
					// score of exactly -20 is dropped because the test is strict. A missing score
					// gives "", and parseInt throws into the catch below.
					JSONObject jsonObj = new JSONObject(text);
					String score = jsonObj.optString("score");
					int method = Integer.parseInt(score);
					Log.d(TAG, "result  score" + score);
					if (method > MIN) {
						iWakeUpListener.onWakeUp(text, method);
					} 
					
				}
			} catch (Exception e) {
				resultString = "结果解析出错";
				e.printStackTrace();
			}
			// Logs "" after a normal result, or the parse-error text after a failure.
			Log.d(TAG, resultString);

		}

		@Override
		public void onError(SpeechError error) {
			Log.e(TAG, error.getPlainDescription(true));
			// Errors end listening from this class's point of view, so the flag drops before the
			// listener is told.
			isWaking = false;
			if (iWakeUpListener != null) {
				iWakeUpListener.onWakeUpError();
			}
		}

		@Override
		public void onBeginOfSpeech() {
			Log.e(TAG, "开始说话");

		}

		@Override
		public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

		}

	};
	


}
