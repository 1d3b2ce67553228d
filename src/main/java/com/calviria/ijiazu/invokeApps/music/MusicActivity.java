/*
 * Shows three selectable music-app tabs and greys out any tab whose app is not installed. For the
 * chosen tab it starts the app, stops the previous one, or offers a download. onResume refreshes
 * install states through AppChecker, restores the saved tab index from preferences and calls
 * selectTab; onPause writes that index back. Clicks go through onClick to selectTab,
 * handleSelection and playSelected, which share selectedIndex, lastSelectedIndex, availableList
 * and the static currentIndex. Both selectTab and handleSelection return early until availableList
 * is loaded.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.player.sdk.api.PlayerHelper;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ui.dialog.LoadingDialog;
import com.calviria.ijiazu.util.AppChecker;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;

import java.util.List;

import cn.kwapi.sdk.api.KwapiClient;

public class MusicActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static and set by selectTab, so it outlives the activity; playSelected compares it with
	 * lastSelectedIndex to decide whether the previously started app must be stopped.
	 */
	public static int currentIndex = -1;
	public static int sharedIndex = -1;

	private LoadingDialog progressDialog;
	
	private KwapiClient kwapi = null;

	/**
	 * Install state per tab index, filled by refreshAvailable; null until the first onResume.
	 */
	private List<Boolean> availableList = null;
	private boolean autoPlayed = false;

	// 当前显示的菜单
	private int selectedIndex = 0;
	/**
	 * Tab whose app playSelected last started; -1 means none, and stopMusic ignores it.
	 */
	private int lastSelectedIndex = -1;

	// 响应ui
	private ImageView logoView;
	private ImageView logoPlayView;
	
	private ImageView openView;
	
	private ImageView firstView;
	private ImageView secondView;
	private ImageView thirdView;

	TextView firstTitle = null;
	TextView secondTitle = null;
	TextView thirdTitle = null;

	public boolean flagged = false;

	private PlayerHelper pendingClient = null;
	
	/**
	 * Only indexes 0 and 1 have a stop action; -1 and 2 do nothing.
	 */
	private void stopMusic(int showWhat){
		Log.d("TMP",">>>>>>>>>=====showWhat="+showWhat);
		switch(showWhat){
		case 0:
			Log.d("TMP","stopMusic InvokeDuoMi");
			new InvokeDuoMi().stop(this);
			break;
		case 1:
			Log.d("TMP","stopMusic InvokeKuwo");
			 InvokeKuwo.getInstance(this).stop(this,kwapi);
			break;
		}
	}

	/**
	 * The selected tab's title goes to size 18 with its indicator shown, the other two to 14 with
	 * indicators hidden; an index outside 0–2 changes nothing.
	 */
	private void updateTabHighlight(int showWhat) {

		TextView tab1 = (TextView) findViewById(R.id.tv_fc_first);
		TextView tab2 = (TextView) findViewById(R.id.tv_fc_second);
		TextView tab3 = (TextView) findViewById(R.id.tv_fc_third);
		
		ImageView iView1 = (ImageView) findViewById(R.id.iv_fc_first_select);
		ImageView iView2 = (ImageView) findViewById(R.id.iv_fc_second_select);
		ImageView iView3 = (ImageView) findViewById(R.id.iv_fc_third_select);
		
		switch (showWhat) {
		case 0:

			tab1.setTextSize(18);
			tab2.setTextSize(14);
			tab3.setTextSize(14);
			
			iView1.setVisibility(View.VISIBLE);
			iView2.setVisibility(View.GONE);
			iView3.setVisibility(View.GONE);
			
			break;
		case 1:
			tab1.setTextSize(14);
			tab2.setTextSize(18);
			tab3.setTextSize(14);
			
			iView1.setVisibility(View.GONE);
			iView2.setVisibility(View.VISIBLE);
			iView3.setVisibility(View.GONE);
			
			break;
		case 2:
			tab1.setTextSize(14);
			tab2.setTextSize(14);
			tab3.setTextSize(18);
			
			iView1.setVisibility(View.GONE);
			iView2.setVisibility(View.GONE);
			iView3.setVisibility(View.VISIBLE);
			
			break;
		}
	}

	/**
	 * Replaces the list each time, so an app installed or removed while away is reflected when
	 * onResume runs.
	 */
	public void refreshAvailable() {
		availableList = new AppChecker(getApplicationContext(),
				"cn.kuwo.player").getInstallStates();
		for(int i = 0;i<availableList.size();i++){
			Log.d("TMP","<>>>>"+String.valueOf(availableList.get(i)));
		}
	}

	/**
	 * Redraws the whole tab strip. It dims the other tabs and picks each small icon by install
	 * state. It sets the big logo and shows the play button only if the selected app is installed.
	 * For example, selecting 1 with states [true, false, true] gives tab 1 its not-installed icons
	 * and hides logoPlayView.
	 */
	public void selectTab(int showWhat) {
		if (availableList == null) {
			return;
		}

		selectedIndex = showWhat;
		currentIndex = showWhat;
		
		// The tab-1 client is created once and reused; playSelected can start tab 1 only after
		// this has run.
		if (showWhat == 1){
			initKwapi(getApplicationContext());
		}

		animateTab(selectedIndex);

		for (int i = 0; i < availableList.size(); i++) {
			if (availableList.get(i)) {
				switch (i) {
				case 0:
					firstView.setBackgroundResource(R.drawable.music_duomi_small);
					break;
				case 1:
					secondView.setBackgroundResource(R.drawable.music_kuwo_small);
					break;
				case 2:
					thirdView.setBackgroundResource(R.drawable.more_app);
					break;
				}
			} else {
				switch (i) {
				case 0:
					firstView.setBackgroundResource(R.drawable.music_duomi_small_no);
					break;
				case 1:
					secondView.setBackgroundResource(R.drawable.music_kuwo_small_no);
					break;
				case 2:
					thirdView.setBackgroundResource(R.drawable.more_app);
					break;
				}
			}
		}

		switch (selectedIndex) {
		case 0:
			if (availableList.get(selectedIndex)) {
				logoPlayView.setVisibility(View.VISIBLE);
				logoView.setBackgroundResource(R.drawable.music_duomi_big);
			} else {
				logoPlayView.setVisibility(View.GONE);
				logoView.setBackgroundResource(R.drawable.music_duomi_big_no);
			}
			break;
		case 1:
			if (availableList.get(selectedIndex)) {
				logoPlayView.setVisibility(View.VISIBLE);
				logoView.setBackgroundResource(R.drawable.music_kuwo_big);
			} else {
				logoPlayView.setVisibility(View.GONE);
				logoView.setBackgroundResource(R.drawable.music_kuwo_big_no);
			}
			break;
		// Tab 2 reuses tab 0's big drawables.
		case 2:
			if (availableList.get(selectedIndex)) {
				logoPlayView.setVisibility(View.VISIBLE);
				logoView.setBackgroundResource(R.drawable.music_duomi_big);
			} else {
				logoPlayView.setVisibility(View.GONE);
				logoView.setBackgroundResource(R.drawable.music_duomi_big_no);
			}
			break;
		}

		updateTabHighlight(selectedIndex);

	}

	public void initKwapi(Context context){
		if (kwapi == null) {
			kwapi = KwapiClient.getInstance(context, "auto");
		}
	}
	
	/**
	 * For an uninstalled app, checks the connection first, then the Wi-Fi-only preference (default
	 * true), and only then opens the download dialog titled with the tab's label. For an installed
	 * app it plays only when autoPlay is true.
	 */
	public void handleSelection(boolean autoPlay) {
		if (availableList == null) {
			return;
		}

		if (!availableList.get(selectedIndex)) {
			if(!FoUtil.isNetworkConnected(MusicActivity.this)){
				FoUtil.toast(MusicActivity.this, R.string.no_internet);
			}else if (PreferenceUtil.getBoolean("SETUP_WIFI", true)
					&& ConnectivityManager.TYPE_WIFI != FoUtil.getNetworkType(MusicActivity.this)) {
				// 仅允许在WiFi下下载
				FoUtil.toast(MusicActivity.this, R.string.download_status_start_onlywifi);
			} else {
				// Reached only when connected and either Wi-Fi-only is off or the network type is
				// Wi-Fi.
				switch (selectedIndex) {
				case 0:
					FoUtil.showDownAndInstallDlg(MusicActivity.this,
							"http://cloud.carapp.example/download/duomi_6.1.7.01_A1.6.apk",
							firstTitle.getText().toString());
					break;
				case 1:
					FoUtil.showDownAndInstallDlg(MusicActivity.this,
							"http://down.shouji.kuwo.cn/star/mobile/kwplayer_ar_carplay.apk",
							secondTitle.getText().toString());
					break;
				case 2:
					FoUtil.showDownAndInstallDlg(MusicActivity.this,
							"http://cloud.carapp.example/download/duomi_6.1.7.01_A1.6.apk",
							thirdTitle.getText().toString());
					break;
				}
			}

		} else if (autoPlay) {
			playSelected();
		}
	}

	/**
	 * The stop of the previous app runs before the null and range guards, so it can happen even
	 * when nothing new starts.
	 */
	public void playSelected() {
		Log.d("TMP","runningMusic>>>>>>>>>lastSelectIndex="+lastSelectedIndex+"   CurrentIndex="+currentIndex);
		if (lastSelectedIndex != currentIndex){
			Log.d("TMP","lastSelectIndex != CurrentIndex stopMusic");
			stopMusic(lastSelectedIndex);
		}
		
		if (null == availableList) {
			Log.d("TMP","null == haveList");
			return;
		}

		if (selectedIndex < 0 || selectedIndex > 2) {
			Log.d("TMP","showWhat < 0 || showWhat > 2");
			return;
		}

		Log.d("TMP","runningMusic A");
		if (availableList.get(selectedIndex)) {
			Log.d("TMP","runningMusic B showWhat:"+selectedIndex);
			// Recorded before starting, so a later switch to another tab stops this app; tab 2 is
			// recorded too although it has no start case.
			lastSelectedIndex = selectedIndex;
			switch (selectedIndex) {
			case 0:
				Log.d("TMP","call InvokeDuoMi");
			
				new InvokeDuoMi().play(this,  0);
				
				break;
			case 1:
				// Without a prior selectTab(1) the client is null and nothing starts.
				if (kwapi != null) {
					Log.d("TMP","mKwapi.startAPP");
					kwapi.startApp(getApplicationContext(),true);
				}
				break;
			}
		} else {
			FoUtil.toast(getApplicationContext(), getResources()
					.getString(R.string.please_download_music));
		}
	}

	/**
	 * Zero-duration alpha animations with fillAfter act as instant opacity changes: the selected
	 * view is full and the others stay at half.
	 */
	public void animateTab(int selected) {
		float alphaTo1 = 1.0f;
		float alphaTo2 = 0.5f;

		AlphaAnimation animation1 = new AlphaAnimation(alphaTo1, alphaTo2);
		animation1.setDuration(0);
		animation1.setFillAfter(true);

		AlphaAnimation animation2 = new AlphaAnimation(alphaTo2, alphaTo1);
		animation2.setDuration(0);
		animation2.setFillAfter(true);

		switch (selected) {
		case 0:
			firstView.startAnimation(animation2);
			secondView.startAnimation(animation1);
			thirdView.startAnimation(animation1);
			break;
		case 1:
			firstView.startAnimation(animation1);
			secondView.startAnimation(animation2);
			thirdView.startAnimation(animation1);
			break;
		case 2:
			firstView.startAnimation(animation1);
			secondView.startAnimation(animation1);
			thirdView.startAnimation(animation2);
			break;

		}
	}

	/**
	 * The play button starts playback directly. Tab clicks select, redraw and may offer a
	 * download, and only tabs 0 and 1 notify ICloudConfig.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fc_logo_play:
		case R.id.iv_fc_logo:
			playSelected();
			break;
		case R.id.iv_fc_first:
			this.selectTab(0);
			handleSelection(false);
			ICloudConfig.configChange();
			break;
		case R.id.iv_fc_second:
			this.selectTab(1);
			handleSelection(false);
			ICloudConfig.configChange();
			break;
		case R.id.iv_fc_third:
			this.selectTab(2);
			handleSelection(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fodrive_music);

		logoView = (ImageView) findViewById(R.id.iv_fc_logo);
		logoPlayView = (ImageView) findViewById(R.id.iv_fc_logo_play);
		
		openView = (ImageView) findViewById(R.id.iv_fc_open);
		
		firstView = (ImageView) findViewById(R.id.iv_fc_first);
		secondView = (ImageView) findViewById(R.id.iv_fc_second);
		thirdView = (ImageView) findViewById(R.id.iv_fc_third);

		thirdView.setBackgroundResource(R.drawable.more_app);
		TextView more = (TextView) findViewById(R.id.tv_fc_third);
		more.setText(getResources().getString(R.string.othersapp_online));

		firstTitle = (TextView) findViewById(R.id.tv_fc_first);

		firstTitle.setText(getResources().getString(R.string.ui_music_duomi));
		secondTitle = (TextView) findViewById(R.id.tv_fc_second);
		secondTitle.setText(getResources().getString(R.string.ui_music_kuwo));
		TextView thirdText = (TextView) findViewById(R.id.tv_fc_third);

		setHeaderLeftBtn();
		setTitleText(R.string.music);

		logoPlayView.setOnClickListener(this);
		openView.setOnClickListener(this);
		firstView.setOnClickListener(this);
		secondView.setOnClickListener(this);
		thirdView.setOnClickListener(this);
		// onNewIntent repeats this for intents delivered to the running instance.
		FoUtil.handleCancelDownload(this, getIntent());
		
		progressDialog = new LoadingDialog(MusicActivity.this, "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Any exception from dismiss is swallowed so teardown continues.
		if(progressDialog!=null && progressDialog.isShowing()){
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		FoUtil.handleCancelDownload(this, intent);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// Saved as a string because onResume reads it with getString and parses it.
		PreferenceUtil.putString(
				"music_select", ""
						+ selectedIndex);
	}

	@Override
	protected void onResume() {
		// Runs before the tab is restored, because selectTab returns early while availableList is
		// null.
		refreshAvailable();

		super.onResume();
		String settings_selectedIndex = PreferenceUtil
				.getString("music_select");

		FoUtil.printLog("selected:" + settings_selectedIndex);
		// A missing or unparsable value becomes 0. An out-of-range number such as 5 is kept, and
		// selectTab then matches none of its cases.
		try {
			selectedIndex = (null == settings_selectedIndex) ? 0 : Integer
					.valueOf(settings_selectedIndex);
		} catch (Exception e) {
			selectedIndex = 0;
			e.printStackTrace();
		}
		selectTab(selectedIndex);
	}

}
