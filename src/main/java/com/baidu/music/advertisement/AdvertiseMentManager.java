/*
 * Process-wide entry point for advertisements: it fetches tactics and material from the cube REST
 * endpoints, sends start and play/click feedback, and forwards display, click, close, pause and
 * resume calls to its AdvertiseMentMaterialHandler. The async variants run the matching sync
 * method on DataRequestThreadPool and store the results in mAdTactics and mAdMaterial, where
 * getCurrentAdTactics and getCurrentAdMaterial read them back. Material must be cached before a
 * status 5 report, because the handler reads the cached material to decide what to show.
 */
package com.baidu.music.advertisement;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.baidu.music.helper.DataAcquirer;
import com.baidu.music.log.LogHelper;
import com.baidu.music.log.OnlineDataLog;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.AdData;
import com.baidu.music.model.AdMaterial;
import com.baidu.music.model.AdTactics;
import com.baidu.music.model.BaseObject;
import com.baidu.utils.AdvertiseMentUtil;
import com.baidu.utils.DeviceUtil;
import com.baidu.utils.LogUtil;
import com.baidu.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvertiseMentManager {
	private static AdvertiseMentManager instance;
	Context mContext;
	private AdvertiseMentMaterialHandler mAdvertiseMentMaterialHandler;

	/**
	 * Written from pool jobs and read by getCurrent* callers and the material handler. Null until
	 * a fetch stores a result, and again after destroyAdvertisement.
	 */
	AdMaterial mAdMaterial = null;
	AdTactics mAdTactics = null;

	public static final String ACTION_FEEDBACK_PLAY = "1";// 播放广告
	public static final String ACTION_FEEDBACK_CLICK = "2";// 点击广告

	public static final String PLAY_STATUS_FEEDBACK_OVER = "1"; // 广告播放完毕
	public static final String PLAY_STATUS_FEEDBACK_NOTOVER = "2"; // 广告播放未完成

	private AdvertiseMentManager(Context context) {
		mContext = context;
		mAdvertiseMentMaterialHandler = new AdvertiseMentMaterialHandler(
				context);
	}

	/**
	 * The Context given on the first call is kept for the singleton's whole life; contexts passed
	 * on later calls are ignored here.
	 */
	public static AdvertiseMentManager getInstance(Context context) {
		if (instance != null) {
			return instance;
		} else {
			synchronized (AdvertiseMentManager.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each building an instance.
				if (instance == null) {
					instance = new AdvertiseMentManager(context);
				}
			}
			LogUtil.d("AdManager", "getInstance");
			return instance;
		}
	}

	public void setAdvertiseMentDisplayerView(View view) {
		mAdvertiseMentMaterialHandler.setAdvertiseMentDisplayerView(view);
	}

	public void setOnGetAdvertisMentMaterialListener(
			AdvertiseMentManager$OnGetAdvertisMentMaterialListener onGetAdvertisMentMaterial) {
		mAdvertiseMentMaterialHandler
				.setOnGetAdvertisMentMaterialListener(onGetAdvertisMentMaterial);
	}

	public AdTactics getAdvertiseMentSync(Context context) {
		// The empty AdTactics is handed to acquire as the object to fill; the method returns
		// whatever acquire returns.
		AdTactics adTactics = new AdTactics();

		Map<String, String> params = new HashMap<String, String>();
		// Sandbox mode adds sand_box=1 to every request this class builds.
		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}

		DataAcquirer<AdTactics> dataAcquirer = new DataAcquirer<AdTactics>();
		adTactics = (AdTactics) dataAcquirer.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/cube/tactics?", params, adTactics,
				0L);
		return adTactics;
	}

	public void getAdvertiseMentAsync(
			final Context context,
			final AdvertiseMentManager$AdvertiseMentTacticsCallback advertiseMentTacticsCallback) {
		LogHelper.createInstance(mContext).resetAdTimeStamp();
		DataRequestThreadPool.submit(new Job() {
			@Override
			protected void run() {
				mAdTactics = getAdvertiseMentSync(context);
			}

			@Override
			protected void onPostRun() {
				// onPostRun sees the value run stored in mAdTactics. The callback is invoked
				// first, then the tactics id is recorded and the tactics log is sent.
				if (advertiseMentTacticsCallback != null) {
					advertiseMentTacticsCallback.onGetAdTactics(mAdTactics);
				}

				LogHelper.createInstance(mContext).setCurrentTacticsId(
						mAdTactics.mTacticsId);
				OnlineDataLog.createInstance(mContext).sendAdTactics();
			}
		});
	}

	public AdTactics getCurrentAdTactics() {
		return mAdTactics;
	}

	public AdMaterial getAdMaterial(Context context) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("version", "3.2.1");
		params.put("cuid", DeviceUtil.getDeviceId(mContext));
		params.put("ua", DeviceUtil.getPhoneVersion());
		params.put("net", NetworkUtil.getNetworkState(mContext));

		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}

		AdMaterial adMaterial = new AdMaterial();
		DataAcquirer<AdMaterial> dataAcquirer = new DataAcquirer<AdMaterial>();
		adMaterial = (AdMaterial) dataAcquirer.acquire(context,
				"http://openapi.baidu.com/rest/2.0/music/cube/material?", params,
				adMaterial, 0L);
		return adMaterial;
	}

	public void getAdMaterialAsync(final Context context) {
		LogHelper.createInstance(mContext).resetAdTimeStamp();
		DataRequestThreadPool.submit(new Job() {
			@Override
			protected void run() {
				// Whatever acquire returns replaces the cached material.
				mAdMaterial = getAdMaterial(context);
			}

			@Override
			protected void onPostRun() {
				OnlineDataLog.createInstance(mContext).sendAdMatieral();
			}
		});
	}

	public AdMaterial getCurrentAdMaterial() {
		return mAdMaterial;
	}

	/**
	 * Only statuses 5, 6 and 8 are handled. adId is sent as a string, and rate is reported as pt
	 * only when playback stopped early: status 8, adId 12, rate 40 queues action "1", ps "2", pt
	 * "40".
	 */
	public void notifyAdStatusChanged(int status, int adId, int rate) {
		switch (status) {
		case 6: // ad played to the end
			sendAdFeedBackAsync(String.valueOf(adId),
					AdvertiseMentManager.ACTION_FEEDBACK_PLAY,
					AdvertiseMentManager.PLAY_STATUS_FEEDBACK_OVER, "");
			break;
		case 8: // ad stopped before the end
			sendAdFeedBackAsync(String.valueOf(adId),
					AdvertiseMentManager.ACTION_FEEDBACK_PLAY,
					AdvertiseMentManager.PLAY_STATUS_FEEDBACK_NOTOVER,
					String.valueOf(rate));
			break;
		case 5: // ad playing
			Log.v("devtag", "AD_PLAYING");
			// Shows the visual part only if the cached material matches adId; see
			// handerAdMaterial.
			mAdvertiseMentMaterialHandler.handerAdMaterial(adId);
			break;
		default:
			break;
		}
	}

	public void onAdvertisMentClick(AdData adData) {
		mAdvertiseMentMaterialHandler.onAdvertisMentClick(adData);
	}

	public void onAdvertisMentClose() {
		mAdvertiseMentMaterialHandler.onAdvertisMentClose();
	}

	public void pauseAdvertisMent() {
		mAdvertiseMentMaterialHandler.pauseAdvertisMent();
	}

	public void resumeAdvertisMent() {
		mAdvertiseMentMaterialHandler.resumeAdvertisMent();
	}

	public void sendAdFeedBackAsync(final String adId, final String action,
			final String ps, final String pt) {
		DataRequestThreadPool.submit(new Job() {
			@Override
			protected void run() {
				sendAdFeedBackSync(adId, action, ps, pt);
			}

			@Override
			protected void onPostRun() {
			}
		});
	}

	/**
	 * Runs the request on the calling thread, and sendAdFeedBackAsync wraps it in a pool job. The
	 * response object is discarded, so callers never learn whether it succeeded.
	 */
	public void sendAdFeedBackSync(String adId, String action, String ps,
			String pt) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("version", "3.2.1");
		params.put("cuid", DeviceUtil.getDeviceId(mContext));
		params.put("ua", DeviceUtil.getPhoneVersion());
		params.put("net", NetworkUtil.getNetworkState(mContext));
		// com_id is the ad id, action is ACTION_FEEDBACK_PLAY or ACTION_FEEDBACK_CLICK, ps is a
		// PLAY_STATUS_FEEDBACK value and pt is the rate; click feedback passes empty ps and pt.
		params.put("com_id", adId);
		params.put("action", action);
		params.put("ps", ps);
		params.put("pt", pt);

		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}
		DataAcquirer<BaseObject> dataAcquirer = new DataAcquirer<BaseObject>();
		dataAcquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/cube/action?",
				params, new BaseObject(),
				0L);
	}

	public void sendAdStartAsync() {
		DataRequestThreadPool.submit(new Job() {
			@Override
			protected void run() {
				sendAdStartSync();
			}

			@Override
			protected void onPostRun() {
			}
		});
	}

	/**
	 * Sends the same device parameters as the material and feedback requests to the start endpoint
	 * and ignores the result.
	 */
	public void sendAdStartSync() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		params.put("version", "3.2.1");
		params.put("cuid", DeviceUtil.getDeviceId(mContext));
		params.put("ua", DeviceUtil.getPhoneVersion());
		params.put("net", NetworkUtil.getNetworkState(mContext));

		if (AdvertiseMentUtil.isSandBoxMode()) {
			params.put("sand_box", "1");
		}
		
		DataAcquirer<BaseObject> dataAcquirer = new DataAcquirer<BaseObject>();
		dataAcquirer.acquire(mContext, "http://openapi.baidu.com/rest/2.0/music/cube/start?",
				params, new BaseObject(), 0L);
	}

	/**
	 * true clears only the cached tactics and keeps the material; false clears both.
	 */
	public void destroyAdvertisement(boolean tacticsOnly) {
		if (tacticsOnly){
			mAdTactics = null;
		} else {
			mAdTactics = null;
			mAdMaterial = null;
		}
	}
}
