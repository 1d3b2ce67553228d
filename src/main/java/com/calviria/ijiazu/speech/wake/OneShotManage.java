/*
 * Runs voice wake-up in oneshot mode, with a grammar id attached to the wake engine. initOneShot
 * must run first: it creates the SDK utility, the wake engine and the recognizer, and it loads the
 * grammar text from assets. startWakeUpListening then builds the grammar, and the build callback
 * stores the grammar id and starts listening one second later. Each wake result goes to the
 * IWakeUpListener and schedules the next listen, so listening repeats. mEngineType chooses between
 * the cloud and local settings everywhere and stays cloud because no shown code changes it.
 */
package com.calviria.ijiazu.speech.wake;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calviria.ijiazu.speech.listener.IWakeUpListener;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class OneShotManage {

	private static final int MAX = 60;

	private static final int MIN = -20;

	private String TAG = "OneShotManage";

	/**
	 * Sent as the threshold for wake word id 0, so -20 becomes "0:-20".
	 */
	private int curThresh = -20; // 唤醒阈值

	private String threshStr = "门限值："; // 门限值

	private String resultString; // 唤醒结果内容

	private Context context;

	private Toast mToast;

	/**
	 * Package-visible so OneShotControllerImpl can set it before initOneShot; when it is null,
	 * results and errors are only logged.
	 */
	IWakeUpListener wakeUpListener;

	// 语音识别对象
	private SpeechRecognizer mAsr;
	// 语音唤醒对象
	private VoiceWakeuper mIvw;

	// 云端语法文件
	private String mCloudGrammar = null;
	// 本地语法id
	private String mLocalGrammarID;
	// 本地语法文件
	private String mLocalGrammar = null;
	// 云端语法id
	private String mCloudGrammarID;

	/**
	 * Used as the grammar build path only on the local engine branch.
	 */
	private String grmPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/msc/test";
	// 引擎类型
	private String mEngineType = "cloud";
	/**
	 * On success the id is stored in the field that matches mEngineType, which startOnShot later
	 * reads. On failure nothing is retried, so listening never starts.
	 */
	GrammarListener grammarListener = new GrammarListener() {
		@Override
		public void onBuildFinish(String grammarId, SpeechError error) {
			if (error == null) {
				if (mEngineType.equals("cloud")) {
					mCloudGrammarID = grammarId;
				} else {
					mLocalGrammarID = grammarId;
				}

				Log.d(TAG, "语法构建成功：" + grammarId);

				// new Handler() binds to the calling thread's looper, so this callback must arrive
				// on a thread that has one.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						startOnShot(101);
					}
				}, 1000);
			} else {
				Log.d(TAG, "语法构建失败,错误码：" + error.getErrorCode());
			}
		}
	};

	/**
	 * Each wake result is logged and handed to the listener, and listening restarts after one
	 * second, so the engine keeps looping. A stop issued during that second does not cancel the
	 * pending restart.
	 */
	private WakeuperListener mWakeuperListener = new WakeuperListener() {

		@Override
		public void onResult(WakeuperResult result) {
			Log.d(TAG, "onResult");

			try {
				String text = result.getResultString();
				JSONObject object;
				object = new JSONObject(text);
				StringBuffer buffer = new StringBuffer();
				buffer.append("【RAW】 " + text);
				buffer.append("\n");
				buffer.append("【操作类型】" + object.optString("sst"));
				buffer.append("\n");
				buffer.append("【唤醒词id】" + object.optString("id"));
				buffer.append("\n");
				buffer.append("【得分】" + object.optString("score"));
				buffer.append("\n");
				buffer.append("【前端点】" + object.optString("bos"));
				buffer.append("\n");
				buffer.append("【尾端点】" + object.optString("eos"));

				resultString = buffer.toString();
				if (wakeUpListener != null) {
					// The listener gets the raw JSON and the score field, which is 0 when absent;
					// {"score":25} passes 25.
					wakeUpListener.onWakeUp(text, object.optInt("score"));
				}
			} catch (JSONException e) {
				// A parse failure skips the listener but still reaches the restart below.
				resultString = "结果解析出错";
				e.printStackTrace();
			}

			Log.d(TAG, resultString);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startOnShot(101);
				}
			}, 1000);
		}

		@Override
		public void onError(SpeechError error) {
			Log.d(TAG, "onError " + error.getPlainDescription(true));
			// No restart is scheduled here, so after an error listening stays stopped until
			// startOnShot is called again.
			if (wakeUpListener != null) {
				wakeUpListener.onWakeUpError();
			}
		}

		@Override
		public void onBeginOfSpeech() {
			Log.d(TAG, "开始说话");
		}

		@Override
		public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
			// 识别结果
			Log.d(TAG, "eventType:" + eventType + "arg1:" + isLast + "arg2:"
					+ arg2);
			// Only event 22001 is inspected; its recognizer result is read from rec_result and
			// logged.
			if (22001 == eventType) {
				RecognizerResult reslut = ((RecognizerResult) obj
						.get("rec_result"));
				Log.d(TAG, "onEvent result = " + reslut.getResultString());

			}
		}
	};

	public OneShotManage(Context context) {
		this.context = context;
	}

	public void initOneShot() {

		// The SDK utility is created once per process, and later calls reuse it with its first
		// parameters.
		if (SpeechUtility.getUtility() == null) {
			StringBuffer params = new StringBuffer();
			params.append("appid=" + "YOUR_APP_ID");
			params.append(",");
			params.append("engine_mode=" + "msc");
			Log.e(TAG, "----------context------" + context);
			SpeechUtility.createUtility(context, params.toString());
		}
		StringBuffer param = new StringBuffer();
		// 唤醒资源路径
		String resPath = ResourceUtil.generateResourcePath(context,
				ResourceUtil.RESOURCE_TYPE.assets, "ivw/" + "558cb3c3" + ".jet");
		param.append("ivw_res_path=" + resPath);
		param.append(",engine_start=ivw");

		// 设置唤醒引擎
		Log.d(TAG, "param = " + param);
		Log.d(TAG, "utility = " + SpeechUtility.getUtility());
		// A failure is only logged, and the wake engine and recognizer are still created.
		boolean ret = SpeechUtility.getUtility().setParameter("engine_start",
				param.toString());
		if (!ret) {
			Log.d(TAG, "启动本地引擎失败！");
		}

		/* 创建VoiceWakeuper 对象 */
		mIvw = VoiceWakeuper.createWakeuper(context, null);

		/* 创建SpeechRecognizer对象 */
		mAsr = SpeechRecognizer.createRecognizer(context, null);
		// readFile gives "" when an asset cannot be read, so a missing file leaves empty grammar
		// text instead of throwing.
		mCloudGrammar = readFile(context, "wake_grammar_sample.abnf", "utf-8");
		mLocalGrammar = readFile(context, "wake.bnf", "utf-8");
	}

	public void startWakeUpListening() {

		// A non-zero return from buildGrammar is only logged; listening starts only from
		// grammarListener's success callback.
		if (mEngineType.equals("cloud")) {
			// 设置识别引擎
			mAsr.setParameter("engine_type", mEngineType);
			// 设置参数
			mAsr.setParameter("text_encoding", "utf-8");

			// 开始构建语法
			int ret = mAsr.buildGrammar("abnf", mCloudGrammar, grammarListener);
			if (ret != 0) {
				Log.d(TAG, "语法构建失败,错误码：" + ret);
			}
		} else {
			// Clearing params first resets earlier recognizer settings before the local ones are
			// applied.
			mAsr.setParameter("params", null);
			mAsr.setParameter("text_encoding", "utf-8");
			// 设置识别引擎
			mAsr.setParameter("engine_type", mEngineType);
			mAsr.setParameter("grm_build_path", grmPath);
			mAsr.setParameter("asr_res_path", getResourcePath());
			int ret = mAsr.buildGrammar("bnf", mLocalGrammar, grammarListener);
			if (ret != 0) {
				Log.d(TAG, "语法构建失败,错误码：" + ret);
			}
		}
	}

	/**
	 * 开始识别
	 */
	public void startOnShot(int oneShotType) {
		Log.d(TAG, "engineType = " + oneShotType);
		// Only type 101 does anything, and any other value is ignored. The wake engine is fetched
		// again from the SDK each time, and all settings are reapplied because params is cleared
		// first.
		switch (oneShotType) {
		case 101:
			mIvw = VoiceWakeuper.getWakeuper();
			if (mIvw != null) {
				resultString = "";

				// Without a grammar id from a finished build the engine is not started and only a
				// message is logged, so calling this before grammarListener succeeds does nothing.
				if (mEngineType.equals("cloud")) {
					// 清空参数
					mIvw.setParameter("params", null);
					// 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
					mIvw.setParameter("ivw_threshold", "0:"
							+ curThresh);
					// 设置唤醒模式
					mIvw.setParameter("sst", "oneshot");
					// 设置识别引擎
					mIvw.setParameter("engine_type", mEngineType);
					// 设置返回结果格式
					mIvw.setParameter("result_type", "json");
					// 设置唤醒语法id
					if (!TextUtils.isEmpty(mCloudGrammarID)) {
						mIvw.setParameter("cloud_grammar",
								mCloudGrammarID);
						// 启动唤醒
						mIvw.startListening(mWakeuperListener);
					} else {
						Log.d(TAG, "请先构建语法");
					}
				} else {
					// 清空参数
					mIvw.setParameter("params", null);
					// 唤醒门限值，根据资源携带的唤醒词个数按照“id:门限;id:门限”的格式传入
					mIvw.setParameter("ivw_threshold", "0:"
							+ curThresh);
					// 设置唤醒模式
					mIvw.setParameter("sst", "oneshot");
					// 设置识别引擎
					mIvw.setParameter("engine_type", mEngineType);

					mIvw.setParameter("result_type", "json");

					// Local mode also needs the recognition resource path and the grammar build
					// path before the local grammar id can be used.
					if (!TextUtils.isEmpty(mLocalGrammarID)) {

						// 设置识别资源路径
						mIvw.setParameter("asr_res_path",
								getResourcePath());
						// 设置语法构建路径
						mIvw.setParameter("grm_build_path", grmPath);
						// 设置本地语法id
						mIvw.setParameter("local_grammar",
								mLocalGrammarID);
						// 设置唤醒监听器

						mIvw.startListening(mWakeuperListener);

					} else {
						Log.d(TAG, "请先构建语法");
					}
				}
			} else {
				Log.d(TAG, "唤醒未初始化");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 让唤醒监听失效
	 */
	public void stopWakeUp() {
		// Fetches the wake engine held by the SDK; before initOneShot this is null and only a log
		// line results.
		mIvw = VoiceWakeuper.getWakeuper();
		if (mIvw != null) {
			mIvw.stopListening();
		} else {
			Log.d(TAG, "唤醒未初始化");
		}
	}

	/**
	 * 销毁唤醒
	 */
	public void destroyWakeUpEngine() {
		Log.d(TAG, "onDestroy OneShotDemo");
		mIvw = VoiceWakeuper.getWakeuper();
		if (mIvw != null) {
			mIvw.destroy();
		} else {
			Log.d(TAG, "唤醒未初始化");
		}
	}

	/**
	 * 读取asset目录下文件。
	 * 
	 * @return content
	 */
	public static String readFile(Context mContext, String file, String code) {
		// Sizes the buffer from available() and reads the asset with one read call. Any exception
		// from opening, reading or decoding is printed and "" is returned.
		int len = 0;
		byte[] buf = null;
		String result = "";
		try {
			InputStream in = mContext.getAssets().open(file);
			len = in.available();
			buf = new byte[len];
			in.read(buf, 0, len);

			result = new String(buf, code);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取识别资源路径
	private String getResourcePath() {
		// Returns the same assets path as the wake resource in initOneShot; the local branches use
		// it as the recognition resource path.
		StringBuffer tempBuffer = new StringBuffer();
		// 识别通用资源
		tempBuffer.append(ResourceUtil.generateResourcePath(context,
				ResourceUtil.RESOURCE_TYPE.assets, "ivw/" + "558cb3c3" + ".jet"));
		return tempBuffer.toString();
	}

}
