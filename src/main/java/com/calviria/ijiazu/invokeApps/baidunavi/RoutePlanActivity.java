/*
 * Launches navigation to a destination passed as the "end" extra, which is either a JSON-encoded
 * Address or a plain string. onCreate sets the static state, builds the dialogs and starts Baidu
 * navigation engine init when needed. It also starts FoLocation and queues MSG_WAIT at 3 s and
 * MSG_QUIT at 5 s on handlerNavi. The location listener stores the city and hands handlerNavi to a
 * reverse geocoder. MSG_NAVI runs startNavi, which builds a RoutePlan after 1 s if isStartNavi is
 * still true. Static fields let other code call isValid() and quit() without holding an instance.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.Gson;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoGeoCoder;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoLocation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.RoutePlan;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class RoutePlanActivity extends BaseActivity {
	private static final String TAG = RoutePlanActivity.class.getSimpleName();
	private boolean isBaiduInitedHere = false;
	/**
	 * Set in startNavi; onDestroy reads it to decide whether to clear the ecar-navi flag in
	 * KeyActionCenter.
	 */
	private boolean isNaviStarted = false; // 是否真正启动了导航

	/**
	 * These fields are static so the static quit() can reach them; mCtx refers to the most
	 * recently created instance.
	 */
	private static FoLocation location = null;
	private static boolean isStartNavi = true;
	private static Context mCtx = null;
	private AlertDialog net_dialog;
	private Window window;
	AlertDialog alertDialog = null;

	private static boolean isRoutePlanActivityValid = false; // 百度导航界面是否有效

	// 从其他地方进入导航
	public static void naviTo(Context ctx, Address destAddr, String naviTo) {
		// The naviTo value is stored in KeyActionCenter before launch. FLAG_ACTIVITY_NEW_TASK is
		// required because ctx need not be an Activity.
		KeyActionCenter.getInstance().setNaviTo(naviTo);
		Intent intent = new Intent(ctx, RoutePlanActivity.class);
		intent.putExtra("end", new Gson().toJson(destAddr)); // 目的地址地址json化
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	/**
	 * Speaks the GPS prompt only when the GPS provider is disabled.
	 */
	private void checkGps() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean b = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		SpeechUtils.printLog(TAG, " checkGps b : " + b);
		if (!b) {
			playTts(R.string.str_scene_navi_gps_open);
		}
	}

	// 从App内部直接进入导航
	public static void naviTo(Context ctx, String destAddr, String naviTo) {
		KeyActionCenter.getInstance().setNaviTo(naviTo);
		Intent intent = new Intent(ctx, RoutePlanActivity.class);
		intent.putExtra("end", destAddr); // 目的地址地址
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	// 百度界面是否有效
	public static boolean isValid() {
		return isRoutePlanActivityValid;
	}

	/**
	 * Does nothing unless an instance has been created. Setting isStartNavi to false stops a later
	 * startNavi from planning a route. Nulling location keeps onDestroy from destroying it a
	 * second time.
	 */
	public static void quit() {
		if (mCtx != null) {
			isStartNavi = false;
			((RoutePlanActivity) mCtx).finish();
			if (location != null) {
				location.destroyLocation();
				location = null;
			}
		}
	}

	/**
	 * Queues the string as a local TTS item through VoiceManager; empty strings are skipped.
	 */
	private void playTtsText(int resID) {
		String text = getResources().getString(resID);
		if(!FoUtil.isEmptyString(text)) {
			SpeechUtils.printLog(TAG, "playTtsText : " + text);
			IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
			VoiceManagerTools.printLog(TAG + "playTtsText @@@@@@@@@@JOKE消息:" + text);
			ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD; // 开始添加新的TTS对象
			ijiazuJokeTTSData.describe = text;
			ijiazuJokeTTSData.isLocalTTSPlay = true;
			VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
		}
	}
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_baidunavi_routeplan_transparent);
		// Resets the shared statics, which an earlier instance's quit or onDestroy may have left
		// false.
		isStartNavi = true;
		mCtx = this;
		buildLoadingDialog();
		buildConfirmExitDlg();
		isRoutePlanActivityValid = true;
		if (!FoUtil.isNetworkConnected(this)) {
			FoUtil.toast(this, R.string.no_internet);
			finish();
		}

		if (FoKeyValidation.getBDSdkStatus() != 2601) { // 导航SDK未初始化
			FoKeyValidation.initBaiduNaviEngine(this, new FoKeyValidation.BDValidationListener() {
				@Override
				public void onResult(boolean result) {
					Log.d(TAG, "onResult " + result);
					// Only a failed init is handled; a successful result needs no action here.
					if (!result) {
						try {
							// new Handler() binds to the looper of the calling thread and throws
							// on a thread without one, which the catch absorbs.
							new Handler().post(new Runnable() {

								@Override
								public void run() {
									FoUtil.toast(RoutePlanActivity.this, R.string.baidu_sdk_init_failed);
								}
							});
							FoUtil.printLog(TAG + " FoKeyValidation.initBaiduNaviEngine fail");
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		/*
         * Use LocationClient class to get GPS locate result
         */
		location = new FoLocation(this, new MyLocationListenner(), 2000);
		handlerNavi.sendEmptyMessageDelayed(1, 3000); // 3s后开始显示导航等待界面
		handlerNavi.sendEmptyMessageDelayed(2, 5000); // 5s后弹出提示用户
	}

	private void playTts(int resid) {
		String text = getResources().getString(resid);
		if(!FoUtil.isEmptyString(text)) {
			SpeechUtils.printLog(TAG, " playTts text : " + text);
			IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
			VoiceManagerTools.printLog(TAG + "playTts()>@@@@@@@@@@JOKE消息:" + text);
			ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD; // 开始添加新的TTS对象
			ijiazuJokeTTSData.describe = text;
			ijiazuJokeTTSData.isLocalTTSPlay = true;
			VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
		}
	}
	/**
	 * These are the what-codes for handlerNavi; the literals 1 and 2 used in onCreate and by the
	 * cancel button are MSG_WAIT and MSG_QUIT.
	 */
	private static final int MSG_NAVI = 0;
	private static final int MSG_WAIT = 1;
	private static final int MSG_QUIT = 2;

	LoadingDialog loadingDialog = null;
	private void buildLoadingDialog() {
		loadingDialog = new LoadingDialog(this,
				R.style.myDialog, mCtx.getResources().getString(R.string.notify_wait_navi));
		// Cancelling the loading dialog goes through quit(), so it both finishes the activity and
		// stops the pending navigation.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
						quit();//用户点击取消后退出导航界面
				}
		});

	}

	private void buildConfirmExitDlg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Creates an empty dialog; its layout and buttons are filled in by MSG_QUIT each time it
		// is shown.
		net_dialog = builder.create();
	}

	/**
	 * Shows 5 in tv_countdown and reposts itself each second. After 0 is shown, --count yields -1,
	 * the repost stops and MSG_NAVI is sent, so there are six ticks in all.
	 */
	private void countdown() {
		handlerNavi.post(new Runnable() {
			private int count = 5;
			private Runnable self = this;
			public void run() {
				TextView tv = (TextView) RoutePlanActivity.this
						.findViewById(R.id.tv_countdown);
				tv.setText(String.valueOf(count));
				if (--count > -1) {
					handlerNavi.postDelayed(self, 1000);
				} else {
					self = null;
					handlerNavi.sendEmptyMessage(MSG_NAVI);
				}
			}
		});
	}

	private void startNavi() {
		Address address = null;
		Intent intent = this.getIntent();
		if (intent != null) {
			String endAddr = intent.getStringExtra("end");
			if (!FoUtil.isEmptyString(endAddr)) {
				// Both naviTo variants store a string, and getPoiAddress parses either form.
				address = Address.getPoiAddress(endAddr);
			}
		}

		// Finishes without navigating when no address could be parsed, or when both the address
		// text and the name are empty.
		if (address == null
				|| (FoUtil.isEmptyString(address.getAddress()) && FoUtil.isEmptyString(address.getName()))) {
			finish();
			return;
		}
		Log.e("endaddressend", address.getAddress() + address.getName());
		Log.d("endaddressend", "isStartNavi = " + isStartNavi);
		// isStartNavi is false after quit or onDestroy. The RoutePlan instance is not stored
		// anywhere.
		if (isStartNavi) {
			isNaviStarted = true;
			final Address addressA = address;
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					SpeechUtils.printLog(TAG, " RoutePlan start navi ");
					RoutePlan imp = new RoutePlan(getApplicationContext(),
							RoutePlanActivity.this, addressA);
				}
			}, 1000);

		}
	}


    private Handler handlerNavi = new Handler() {
      @Override
      public void handleMessage(Message msg) {
  				Log.d(TAG,"handlerNavi msg.what is " + msg.what);
  				switch(msg.what) {
  					case MSG_NAVI: {
  						// Navigation starts only while the activity is valid and both dialogs
  						// still exist; onDestroy nulls the dialogs, so late messages are ignored.
  						if (isValid() && net_dialog != null && loadingDialog != null) {
  							startNavi();
  						}
  			 			break;
  					}

  					case MSG_WAIT: {
  						// Checking isShowing keeps a repeated MSG_WAIT from showing the dialog
  						// twice.
  						if (mCtx != null && isValid() && loadingDialog != null && !loadingDialog.isShowing()) {
  							loadingDialog.show();
  						}
  						break;
  					}

  					case MSG_QUIT: {
  							/* 语音提示并弹出是否退出导航的提示框 */
  						if (mCtx != null) {
  							if (net_dialog != null) {
  								playTtsText(R.string.str_scene_navi_network_notwork);
  								// The TTS prompt plays on every MSG_QUIT, but the dialog is set up
  								// only when it is not already showing.
  								if (!net_dialog.isShowing()) {
  									net_dialog.show();
  									window = net_dialog.getWindow();
  									window.setContentView(R.layout.dialog_update);

  									TextView give_up_dialog_txt_title = (TextView) window
  											.findViewById(R.id.dialog_txt_title);
  									give_up_dialog_txt_title.setText(R.string.app_name);

  										TextView give_up_dialog_txt = (TextView) window
  										.findViewById(R.id.dialog_txt);
  										give_up_dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);
  										give_up_dialog_txt.setText(R.string.confirm_quit_navi);

  										Button ok = (Button) window.findViewById(R.id.btn_ok);
  										ok.setOnClickListener(new View.OnClickListener() {

  												@Override
  												public void onClick(View arg0) {
  														quit();
  														finish();
  												}

  										});
  										Button no = (Button) window.findViewById(R.id.btn_cancel);
  										no.setOnClickListener(new View.OnClickListener() {

  											@Override
  											public void onClick(View arg0) {
  													net_dialog.dismiss();
  													// Declining re-queues MSG_QUIT after 10 s, so the
  													// prompt repeats each time the user cancels.
  													handlerNavi.sendEmptyMessageDelayed(2, 10000);
  											}

  									});
  								}
  							}
  						}
  						break;
  					}

  				}
				super.handleMessage(msg);
      }
    };

	@Override
	protected void onResume() {
		// Marks the activity valid again so handler messages act after it returns to the
		// foreground.
		isRoutePlanActivityValid = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clearing validity first makes any handler message during teardown fail its isValid()
		// check.
		isRoutePlanActivityValid = false;

		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}

		if (net_dialog != null) {
			if (net_dialog.isShowing()) {
				net_dialog.dismiss();
			}
			net_dialog = null;
		}

		// When navigation never started, the ecar-navi flag in KeyActionCenter is cleared.
		if(null != mCtx && !isNaviStarted){
			KeyActionCenter.getInstance().setEcarNavi(false);
		}

		if (location != null) {
			location.destroyLocation();
			location = null;
		}
		isStartNavi = false;

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity; quit() then also blocks a pending route plan and releases
		// location.
		super.onBackPressed();
		quit();
	}

		/**
		 * 定位回调：保存当前城市并反查当前位置的地址
		 */
		private class MyLocationListenner implements BDLocationListener {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					//获取定位信息
					String city = location.getCity();
					// City falls back to province; when both are null, nothing is stored. The
					// reverse geocoder is tagged "start" and reports to handlerNavi.
					if (null != city) {
						FoPreference.putString("city", city);
					} else {
						city = location.getProvince();
						if (null != city) {
							FoPreference.putString("city", city);
						}
					}
					FoGeoCoder navigeo = new FoGeoCoder("start", location.getLatitude(),
							location.getLongitude(), handlerNavi);
					navigeo.reverseSearchProcess();
				}
		}
	}
}
