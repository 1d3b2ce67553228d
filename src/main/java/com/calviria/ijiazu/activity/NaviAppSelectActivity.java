/*
 * A settings screen for choosing the navigation app: built-in Baidu, external Baidu or external
 * Gaode. onCreate wires the three rows to showSelect and marks the current choice from the static
 * NaviConfig.naviAppType. showSelect updates that static value, persists it under "navi_app"
 * through saveAppType, redraws the check markers through setNaviApp, and adjusts KeyActionCenter
 * foreground state. An external app is accepted only if FoUtil.checkApp finds it; otherwise
 * downloadDialog offers to open its market page through showMarket.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.KeyActionCenter;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

/**
 * 应用选择页面
 * 变量
 * 1、navi_app
 * 2、naviAppType
 */
public class NaviAppSelectActivity extends BaseActivity {
	/**
	 * Prefix for the log lines written by playTtsText.
	 */
	private static final String TAG = "NaviAppSelectActivity";

	/**
	 * Check-marker images, one per app row; setNaviApp and clearAllPreferIm dereference all three,
	 * so they must be assigned in onCreate before any marker is drawn.
	 */
	private ImageView iv_i_baidu;
	private ImageView iv_e_baidu;
	private ImageView iv_e_gaode;

	/**
	 * Loads the string resource and, if it is not empty, pushes it to the VoiceManager queue as a
	 * TTS_START_ADD item flagged for local playback.
	 */
	private void playTtsText(int resID) {
		String text = getResources().getString(resID);

		if (!FoUtil.isEmptyString(text)) {
			SpeechUtils.printLog(TAG, "playTtsText : " + text);
			IjiazuJokeTTSData ijiazuJokeTTSData = new IjiazuJokeTTSData();
			VoiceManagerTools.printLog(TAG
					+ "playTtsText @@@@@@@@@@JOKE消息:" + text);
			ijiazuJokeTTSData.actionType = VoiceConstants.ActioinType.TTS_START_ADD;
			ijiazuJokeTTSData.describe = text;
			ijiazuJokeTTSData.isLocalTTSPlay = true;
			VoiceManager.getVoiceManager().pushData(ijiazuJokeTTSData);
		}
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_navi_app_select);
		setTitleText("导航设置");
		setHeaderLeftBtn();
		// Without a network it shows a toast and calls finish(); finish() only schedules the
		// close, so the rest of onCreate still runs and wires the views.
		if(!FoUtil.isNetworkConnected(NaviAppSelectActivity.this)){
			FoUtil.toast(this, R.string.no_internet);
			this.finish();
		}
		RelativeLayout rl_navi_i_baidu = (RelativeLayout) this
				.findViewById(R.id.rl_navi_i_baidu);
		rl_navi_i_baidu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Analytics event whose id and label are the same text; the other two rows follow
				// the same pattern.
				TCAgentUtil.onEvent(
						NaviAppSelectActivity.this, "内置百度导航",
						"内置百度导航");
				showSelect(NaviConfig.App_Internal_BaiDu);
			}
		});

		RelativeLayout rl_navi_e_baidu = (RelativeLayout) this
				.findViewById(R.id.rl_navi_e_baidu);
		rl_navi_e_baidu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgentUtil.onEvent(
						NaviAppSelectActivity.this, "外置百度导航",
						"外置百度导航");
				showSelect(NaviConfig.App_External_BaiDu);
			}
		});

		RelativeLayout rl_navi_e_gaode = (RelativeLayout) this
				.findViewById(R.id.rl_navi_e_gaode);
		rl_navi_e_gaode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TCAgentUtil.onEvent(
						NaviAppSelectActivity.this, "外置高德导航",
						"外置高德导航");
				showSelect(NaviConfig.App_External_GaoDe);
			}
		});

		// Assigned before the switch below because setNaviApp draws into these views.
		iv_i_baidu = (ImageView) this.findViewById(R.id.iv_i_baidu);
		iv_e_baidu = (ImageView) this.findViewById(R.id.iv_e_baidu);
		iv_e_gaode = (ImageView) this.findViewById(R.id.iv_e_gaode);
		// An unknown stored type only draws the built-in Baidu marker; NaviConfig.naviAppType
		// itself is left unchanged here.
		switch (NaviConfig.naviAppType) {
		case NaviConfig.App_Internal_BaiDu:
			setNaviApp(R.id.rl_navi_i_baidu);
			break;
		case NaviConfig.App_External_BaiDu:
			setNaviApp(R.id.rl_navi_e_baidu);
			break;
		case NaviConfig.App_External_GaoDe:
			setNaviApp(R.id.rl_navi_e_gaode);
			break;
		default:
			setNaviApp(R.id.rl_navi_i_baidu);
			break;
		}
		
		// Clears the "SHOW_NEW_NAVI_MARKER" flag each time this screen is created.
		FoPreference.putBoolean("SHOW_NEW_NAVI_MARKER", false);
	}

	/**
	 * Applies a row choice. Each accepted case saves the preference, updates
	 * NaviConfig.naviAppType and redraws the markers, so both the stored and the in-memory value
	 * change together.
	 */
	private void showSelect(int naviAppType) {
		switch (naviAppType) {
		case NaviConfig.App_Internal_BaiDu:
			// Built-in Baidu removes the third-party foreground mark and, only while a
			// BNavigatorActivity instance exists, calls setNaviForeground(false).
			KeyActionCenter.getInstance().removeThirdPartyForeground();
			if(BNavigatorActivity.instance!=null){
				KeyActionCenter.getInstance().setNaviForeground(false);
			}
			saveAppType(NaviConfig.App_Internal_BaiDu);
			NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
			setNaviApp(R.id.rl_navi_i_baidu);
			break;
		case NaviConfig.App_External_BaiDu:
			// External Baidu is accepted only when the package is installed; otherwise nothing is
			// saved and the download dialog is shown instead. This case leaves KeyActionCenter
			// untouched.
			if (FoUtil.checkApp(getApplicationContext(),
					NaviConfig.BaiDu_APP_Package, NaviConfig.BaiDu_APP_Name)) {
				saveAppType(NaviConfig.App_External_BaiDu);
				NaviConfig.naviAppType = NaviConfig.App_External_BaiDu;
				setNaviApp(R.id.rl_navi_e_baidu);
			} else {
				downloadDialog(NaviConfig.BaiDu_APP_Name,
						NaviConfig.BaiDu_APP_Package);
			}
			break;
		case NaviConfig.App_External_GaoDe:
			if (FoUtil.checkApp(getApplicationContext(),
					NaviConfig.GaoDe_APP_Package, NaviConfig.GaoDe_APP_Name)) {
				// Gaode also marks the third party as foreground and, if a BNavigatorActivity
				// instance exists, calls removeNaviForeground(false).
				NaviConfig.naviAppType = NaviConfig.App_External_GaoDe;
				saveAppType(NaviConfig.App_External_GaoDe);
				setNaviApp(R.id.rl_navi_e_gaode);
				KeyActionCenter.getInstance().setThirdPartyForeground();
				if(BNavigatorActivity.instance!=null){
					KeyActionCenter.getInstance().removeNaviForeground(false);
				}
			} else {
				downloadDialog(NaviConfig.GaoDe_APP_Name,
						NaviConfig.GaoDe_APP_Package);
			}
			break;
		default:
			// An unknown type is stored as built-in Baidu.
			NaviConfig.naviAppType = NaviConfig.App_Internal_BaiDu;
			saveAppType(NaviConfig.App_Internal_BaiDu);
			setNaviApp(R.id.rl_navi_i_baidu);
			break;
		}
	}

	/**
	 * Takes a row layout id, not an image id. It clears all markers and then checks one; an id it
	 * does not list leaves every marker unchecked.
	 */
	private void setNaviApp(int rID) {
		clearAllPreferIm();
		switch (rID) {
		case R.id.rl_navi_i_baidu:
			iv_i_baidu
					.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case R.id.rl_navi_e_baidu:
			iv_e_baidu
					.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		case R.id.rl_navi_e_gaode:
			iv_e_gaode
					.setBackgroundResource(R.drawable.daohang_preference_choose_white);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all three markers to the unchecked drawable.
	 */
	private void clearAllPreferIm() {
		iv_i_baidu
				.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_e_baidu
				.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_e_gaode
				.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
	}

	// 提示下载未安装的导航应用
	private void downloadDialog(String appName, String packageName) {
		// The dialog is shown before its window content is replaced with dialog_update, and the
		// buttons are looked up on that window.
		final AlertDialog downlad_dialog = new AlertDialog.Builder(this)
				.create();
		downlad_dialog.show();
		// Canceling, whether by back press or by either button below, ends in dismiss().
		downlad_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				downlad_dialog.dismiss();
			}
		});
		Window window = downlad_dialog.getWindow();
		window.setContentView(R.layout.dialog_update);
		TextView tv_title = (TextView) window.findViewById(R.id.dialog_txt_title);
		tv_title.setText("下载");
		TextView exit_yun_dialog_txt = (TextView) window
				.findViewById(R.id.dialog_txt);
		exit_yun_dialog_txt.setText("亲，请您下载" + appName);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		// Opens the market page, then cancels, which triggers the cancel listener above.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMarket(packageName);
				downlad_dialog.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downlad_dialog.cancel();
			}
		});
	}

	// ----------------------- activity life circle -----------------------
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ----------------------- event handler -----------------------
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void showMarket(String packageName) {
		try {
			String url = "market://details?id=" + packageName;
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setData(Uri.parse(url));
			startActivity(localIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Persists the type only; callers must set NaviConfig.naviAppType themselves.
	 */
	private void saveAppType(int appType) {
		FoPreference.putInt("navi_app", appType);
	}
}
