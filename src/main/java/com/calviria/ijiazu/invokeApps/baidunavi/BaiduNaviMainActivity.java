/*
 * Shows a Baidu map for choosing a navigation destination and starts route guidance to it.
 * onCreate initializes the map SDK, inflates the layout and wires the views, then initMap sets up
 * traffic, the location layer, click listeners and a LocationHelper. showLocationInfo marks a
 * location fix with a bubble, clears the current selection and requests reverse geocoding;
 * showAddressWindow displays selectedAddress, and the "go" button or the saved home and company
 * entries start navigation. A static sInstance and the isActivityValid flag, both driven by the
 * lifecycle callbacks, let other code reach the activity and gate map updates. Back, pause and
 * destroy each cancel speech playback while the speech result view is showing.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.MenuViewActivity;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.LocationHelper;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviEngineInitializer;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.NaviUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ReverseGeocoder;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.RoutePlan;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

public class BaiduNaviMainActivity extends MenuViewActivity implements View.OnClickListener {
	final static String TAG = BaiduNaviMainActivity.class.getSimpleName();
    /**
     * Holds the most recently resumed instance. getInstance, self and isValid all read it.
     */
    private static BaiduNaviMainActivity sInstance = null;
	private boolean engineInitialized = false; // 引擎是否初始化成功
	
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;
	
	// 地图
	private MapView mapView;
	/**
	 * Set in initMap. It stays null if initMap throws, because onCreate catches that exception.
	 */
	BaiduMap baiduMap;
	
	boolean enabled = true;
	
	RelativeLayout loadingLayout;
	private ImageView loadingIcon;
	ImageView speechBeginButton = null;
	
	private RelativeLayout selectPointLayout;
	TextView addressText;
	TextView nameText;
	TextView distanceText;
	private ImageView preferDefaultIcon;
	private ImageView preferTimeIcon;
	private ImageView preferDistanceIcon;
	private ImageView preferTafIcon;
	private ImageView preferTollIcon;
	
	private boolean isFromMain = false;
	/**
	 * Created in initMap and stopped in onDestroy.
	 */
	LocationHelper locationWaiter = null;
	
	// 收藏的地址
	private Address homeAddress = null;
	private Address companyAddress = null;
	// 选中的Address
	Address selectedAddress = null;
	/**
	 * onDestroy detaches each drawable's callback and drops the reference.
	 */
	Drawable drawableOne = null;
	Drawable drawableTwo = null;
	Drawable drawableThree = null;
	Drawable drawableFour = null;
	/**
	 * Fetched once when the field is initialized. onBackPressed gives it the first chance to
	 * consume the back press.
	 */
	SpeechActionController voiceManager = SpeechActionController.getSpeechActionController();
	// Set by onResume/onPause; onBleConnectionChanged only touches the map while true.
	boolean isActivityValid = false;
	// A BLE change that came while paused, replayed by MainActivityHandler.
	boolean refreshPending = false;

	/**
	 * Receives message 2 after a GPS fix and message 3 when there is no network. The location
	 * timeout task is also posted to it.
	 */
	Handler handler = new MainActivityHandler(this);
	String pendingText = "";
	
	private MainLocationListener locationCallback = new MainLocationListener(this);
	
	/**
	 * Same result as self(). Null before the first onResume and after this instance is destroyed.
	 */
	public static BaiduNaviMainActivity getInstance() {
		return sInstance;
	}

	public static BaiduNaviMainActivity self() {
		return sInstance;
	}

	/**
	 * True from onCreate or onResume until onPause, and only while sInstance is set.
	 */
	public static boolean isValid() {
		return sInstance != null && sInstance.isActivityValid;
	}
	
	/**
	 * 在地图上显示定位到的位置和地址
	 * @param location  当前定位位置
	 * @param usingGPS  为true时同时发送消息并安排定位超时任务
	 */
	void showLocationInfo(final LatLng location, boolean usingGPS) {
		// A null location is ignored. Without a network connection only message 3 is sent, so no
		// bubble is drawn and no geocoding is requested.
		if (location != null) {
			// 在定位处显示一个标识气泡
			boolean isConnected = FoUtil
					.isNetworkConnected(getApplicationContext());
			if (!isConnected) {
				handler.sendEmptyMessage(3);// 没网络
			} else {
				// The ImageView is never added to a layout. It only supplies the bubble bitmap,
				// which is anchored at the location with a y offset of 0.
				ImageView imageView = new ImageView(this);
				imageView
						.setBackgroundResource(R.drawable.map_bubble_active);
				InfoWindow infoWindow = new InfoWindow(
						BitmapDescriptorFactory.fromView(imageView),
						location, 0, new MainInfoWindowClickListener(
								this));
				baiduMap.showInfoWindow(infoWindow);
				// 位置更新后清除原先选中的地址
				selectedAddress = null;
				
				// Only fixes that come from GPS post message 2 and start a ten-second timeout.
				if (usingGPS) {
					handler.sendEmptyMessage(2);
					scheduleLocationTimeout();
				}
				/*
				 * 反地理编码
				 */
				ReverseGeocoder reverseGeocoder = new ReverseGeocoder(null,
						location.latitude, location.longitude);
				// The usingGPS flag is passed to the callback together with this activity.
				reverseGeocoder.requestReverseGeocode();
				reverseGeocoder.setLocationListener(
						new MainReverseGeoCodeCallback(this, usingGPS));
			}

		}

	}
	
	/**
	 * A null address is ignored. The RoutePlan object is not kept; building it with the app
	 * context, this activity and the address is the only call made.
	 */
	private void startNavi(Address addrInfo) {
		if (addrInfo != null) {
			Log.e(TAG, "startNavi : " + addrInfo.getAddress() + addrInfo.getName());
			new RoutePlan(getApplicationContext(), this, addrInfo);
		}

	}
	
	/**
	 * Recenters the map on the address stored under the "start" preference. scrollTo true calls
	 * locatePosition and false calls updateLocation. Nothing happens if the map is missing, the
	 * activity is paused, the preference is empty, or getPoiAddress returns null.
	 */
	void onBleConnectionChanged(final boolean scrollTo) {
		if (baiduMap != null && isActivityValid) {
			String start = PreferenceUtil.getString("start");
			if (!FoUtil.isEmptyString(start)) {

				Address addr = null;
				if ((addr = Address.getPoiAddress(start)) != null) {
					LatLng location = new LatLng(addr.getLatitude(),
							addr.getLongitude());
					if (scrollTo) {
						NaviUtil.locatePosition(baiduMap, location);
					} else {
						NaviUtil.updateLocation(baiduMap, location);
					}
				}
			}
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		// The scale bar is shown, the zoom buttons are hidden and traffic is enabled before the
		// map is configured.
		mapView = (MapView) findViewById(R.id.mapView_main);
		baiduMap = mapView.getMap();
		mapView.showScaleControl(true);
		mapView.showZoomControls(false);
		baiduMap.setTrafficEnabled(true);

		if (baiduMap != null) {

			baiduMap.setMyLocationEnabled(true);

			// Starts at zoom 16. zoominMap and zoomoutMap step one level from whatever zoom the
			// map currently has.
			MapStatus mapStatus = new MapStatus.Builder().zoom(16.0F).build();
			MapStatusUpdate update = MapStatusUpdateFactory
					.newMapStatus(mapStatus);
			baiduMap.setMapStatus(update);

			// 设置长按事件监听
			baiduMap.setOnMapLongClickListener(
					new MainMapLongClickListener(this));

			baiduMap.setOnMapClickListener(
					new MainMapClickListener(this));
			

			// 开启定位图层
			baiduMap.setMyLocationEnabled(true);
			// 设置我的定位图标
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					MyLocationConfiguration.LocationMode.NORMAL, true, null));
			// The LocationHelper below gets a new MainLocationListener and the argument 1500.
			// onDestroy stops it.
			FoUtil.printErrorLog("导航" +"  开始实时定位");
			// 开始实时定位
			locationWaiter = new LocationHelper(this,
					new MainLocationListener(this), 1500);
		}
	}
	
	/**
	 * 安排一个定位超时任务
	 */
	private void scheduleLocationTimeout() {
		// Delay is 10 * 1000 = 10000 ms.
		handler.postDelayed(new MainLocationTimeoutTask(this), 10 * 1000);
	}
	
	/**
	 * Opens the details panel and hides the speech button, the reverse of onTouchEvent. It then
	 * fills in name, address and the distance from NaviUtil.getStartAddress() with "km" appended.
	 * With no selection it shows the not_search_result toast instead.
	 */
	final void showAddressWindow() {
		SpeechUtils.printLog(TAG, "<<<showWindow>>>");
		if (selectedAddress != null) {
			if (selectPointLayout.getVisibility() != View.VISIBLE) {
				selectPointLayout.setVisibility(View.VISIBLE);
				if (speechBeginButton != null)
					speechBeginButton.setVisibility(View.GONE);
			}

			SpeechUtils.printLog(TAG, "showWindow >> showAddr "
					+ selectedAddress.getName());
			FoUtil.printLog("导航  showWindow >> showAddr "
					+ selectedAddress.getName());
			addressText.setText(selectedAddress.getAddress());
			nameText.setText(selectedAddress.getName());

			distanceText
					.setText(NaviUtil.formatDistance(
							NaviUtil.getStartAddress(), selectedAddress)
							+ "km");

		} else {
			FoUtil.toast(getApplicationContext(),
					R.string.not_search_result);
		}
	}
	
	/**
	 * Re-read on every onResume. A missing or unparsable preference leaves the field null, and the
	 * matching button in onClick then does nothing.
	 */
	private void loadHomeCompanyAddresses() {
		homeAddress = Address.getPoiAddress(PreferenceUtil
				.getString("home"));
		companyAddress = Address
				.getPoiAddress(PreferenceUtil
						.getString("company"));
	}
	
	
	/**
	 * Unlike onBleConnectionChanged, this animates the map to the stored start point. A null
	 * preference or an unparsable address leaves the map as it is.
	 */
	public void GoToLocalLocation(View view) {
		String start = PreferenceUtil.getString("start");
		if (start != null) {
			Address startAddr = Address.getPoiAddress(start);
			if (startAddr != null) {

				LatLng point = new LatLng(startAddr.getLatitude(),
						startAddr.getLongitude());
				NaviUtil.animateToPosition(baiduMap, point);
			}

		}

	}
	
	/**
	 * Back is handled in three steps. If the speech controller consumes it, nothing else runs. If
	 * the speech result view is showing, TTS_CANCEL is pushed and the activity stays open.
	 * Otherwise the default back behavior runs.
	 */
	@Override
	public void onBackPressed() {
		if (voiceManager!=null && voiceManager.onBackPressAction()) {
			return;
		}
		if(voiceManager!=null && SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
			IjiazuJokeTTSData cancelTTSVu = new IjiazuJokeTTSData();
			cancelTTSVu.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceLog.printLog("取消全部TTS播放");
			VoiceLog.printLog(TAG+" onBackPressed():"+"VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManager.getVoiceManager().pushData(cancelTTSVu);
		} else {
			super.onBackPressed();
		}
		
	}
	
	/**
	 * Home and company go through the local startNavi, which builds a RoutePlan. tv_goto calls
	 * NaviUtil.startNavi on selectedAddress instead.
	 */
	@Override
	public void onClick(View v) {
		
				switch (v.getId()) {
				case R.id.btnSearchBack:
					finish();
					break;
				case R.id.navi_search_content:
					Intent searchIntent = new Intent(
							BaiduNaviMainActivity.this,
							PoiSearchActivity.class);
					startActivity(searchIntent);
					break;
				case R.id.tv_goto:
					FoUtil.printLog("导航" +" R.id.tv_goto click");
					// Requires selectedAddress to be set; without one the tap does nothing.
					if (selectedAddress == null) {
						break;
					}
					// Music is paused only when the SETUP_NAVI_NOPLAY preference (default true) is
					// set and audio is currently playing.
					if (PreferenceUtil.getBoolean("SETUP_NAVI_NOPLAY", true) && ((android.media.AudioManager) getSystemService(AUDIO_SERVICE)).isMusicActive()) {
						VoiceLog.printLog("tv_goto加入音乐暂停");
						IjiazuMusicData musicState = new IjiazuMusicData();
						musicState.actionType = VoiceConstants.ActioinType.NAVI_PAUSE_MUSIC;
						VoiceManager.getVoiceManager().pushData(musicState);
					} else {
						VoiceLog.printLog("tv_goto当前音乐没有播放");
					}
					FoUtil.printLog("导航" +" BaiduNaviUtil.startNavi to "+selectedAddress.getName());
					NaviUtil.startNavi(selectedAddress, this);
					break;
				case R.id.rl_navi_collection_address_home:
					if (homeAddress != null) {
						startNavi(homeAddress);
					}
					break;
				case R.id.rl_navi_collection_address_company:
					if (companyAddress != null) {
						startNavi(companyAddress);
					}
					break;
				default:
					break;
				}
			
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The SDK is initialized before setContentView inflates the layout that holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		
		setContentView(R.layout.activity_baidunavi_home);
		Log.d(TAG, "onCreate");
		// Set here as well as in onResume, so isValid is true once sInstance has been assigned.
		isActivityValid = true;
		
		Intent intent = getIntent();
		if (intent != null) {
			isFromMain = intent.getBooleanExtra("is_from_main", false);
		}
		setTitleTextListener(R.string.navigation_select, null);
		setHeaderLeftBtn();
		selectPointLayout = (RelativeLayout) this.findViewById(R.id.rl_selectpoint);
		
		View goTo = this.findViewById(R.id.tv_goto);
		View searchView = this.findViewById(R.id.navi_search_content);
		addressText = (TextView) findViewById(R.id.tv_address1);
		nameText = (TextView) findViewById(R.id.tv_address3);
		distanceText = (TextView) findViewById(R.id.tv_address2);
		preferDefaultIcon = (ImageView) findViewById(R.id.iv_prefer_def);
		preferDistanceIcon = (ImageView) findViewById(R.id.iv_prefer_dist);
		preferTafIcon = (ImageView) findViewById(R.id.iv_prefer_taf);
		preferTimeIcon = (ImageView) findViewById(R.id.iv_prefer_time);
		preferTollIcon = (ImageView) findViewById(R.id.iv_prefer_toll);

		loadingLayout = (RelativeLayout) this
				.findViewById(R.id.rl_navi_loading);
		loadingIcon = (ImageView) this.findViewById(R.id.iv_navi_loading);
		

		LinearLayout backButton = (LinearLayout) findViewById(R.id.btnSearchBack);
		backButton.setOnClickListener(this);
		// 初始化地图
		try {
			initMap();
		} catch (Exception e) {
			FoUtil.printLog(">>>>>>>>>>>>>>>>>>>>>>>>>>initBaidumap()  fail");
			e.printStackTrace();
		}
		searchView.setOnClickListener(this);
		goTo.setOnClickListener(this);

		// Clicks on the speech button go to MainNaviClickListener.
		speechBeginButton = (ImageView) this.findViewById(R.id.menu_view_speech_begin);
		speechBeginButton.setOnClickListener(new MainNaviClickListener(this));
		
		
	}

	/**
	 * Shuts down in this order: location layer off, map destroyed, speech cancelled, location
	 * updates stopped, navigation engine released if flagged, drawables released. sInstance is
	 * cleared only if a newer instance has not replaced it.
	 */
	@Override
	protected void onDestroy() {
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		
		if(SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
			IjiazuJokeTTSData cancelTTSVu = new IjiazuJokeTTSData();
			cancelTTSVu.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceLog.printLog("取消全部TTS播放");
			VoiceLog.printLog(TAG+" onDestroy():"+"VoiceConstants.ActioinType.TTS_CANCEL");
			VoiceManager.getVoiceManager().pushData(cancelTTSVu);
			SpeechActionController.mResultView.dismiss();
		}
		
		if (locationWaiter != null) {
			locationWaiter.stopLocation();
		}
		if (engineInitialized) {
			NaviEngineInitializer.uninitBaiduNaviEngine(this);
		}
		if (drawableOne != null) {
			drawableOne.setCallback(null);
			drawableOne = null;
		}
		if (drawableTwo != null) {
			drawableTwo.setCallback(null);
			drawableTwo = null;
		}
		if (drawableFour != null) {
			drawableFour.setCallback(null);
			drawableFour = null;
		}
		if (drawableThree != null) {
			drawableThree.setCallback(null);
			drawableThree = null;
		}
		if (sInstance == this) {
			sInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Clearing the flag makes onBleConnectionChanged a no-op until the next resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		isActivityValid = false;
		// activity 暂停时同时暂停地图的绘制
		mapView.onPause();
		if(SpeechActionController.mResultView != null && SpeechActionController.mResultView.isShowing()) {
			IjiazuJokeTTSData cancelTTSVu = new IjiazuJokeTTSData();
			cancelTTSVu.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
			VoiceLog.printLog("取消全部TTS播放");
			VoiceManager.getVoiceManager().pushData(cancelTTSVu);
			SpeechActionController.mResultView.dismiss();
		}
		// Runs on every pause, after map drawing is paused and speech is cancelled.
		FoUtil.uploadConfig();
	}

	/**
	 * Any exception from mapView.onResume is caught and ignored, so the saved places still load.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		isActivityValid = true;
		// activity 恢复时同时恢复地图的绘制
		try {
			mapView.onResume();
		} catch (Exception e) {
			
		}
		
		// 读取保存的常用地点
		loadHomeCompanyAddresses();

		// The most recently resumed instance is stored; onDestroy clears it.
		if (sInstance != this) {
			sInstance = this;
		}
	}
	

	/**
	 * Any touch that reaches the activity hides the details panel and shows the speech button
	 * again.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		SpeechUtils.printLog(TAG, "<<<onTouchEvent>>>");
		selectPointLayout.setVisibility(View.GONE);
		if (speechBeginButton != null)
			speechBeginButton.setVisibility(View.VISIBLE);
				
		return super.onTouchEvent(event);
	}
	
	/**
	 * Steps one level in and compares the new level to the bounds with exact float equality.
	 * Example: at 20 with max 21, the new zoom 21 equals max, so the zoom-in icon switches to its
	 * pressed image. Any level other than min restores the zoom-out selector.
	 */
	public void zoominMap(View view) {  //调用此方法放大地图        
		float zoom = baiduMap.getMapStatus().zoom;
		zoom = zoom + 1;
		float min = baiduMap.getMinZoomLevel();
		float max = baiduMap.getMaxZoomLevel();
		ImageView iv_map_big = (ImageView)findViewById(R.id.iv_map_big);
		ImageView iv_map_small = (ImageView)findViewById(R.id.iv_map_small);
		 if(max == zoom){
			 iv_map_big.setBackgroundResource(R.drawable.amplification_press);
		 }
		 if(min != zoom){
			 iv_map_small.setBackgroundResource(R.drawable.selector_narrow);
		 }
        // The new zoom is applied whether or not the icons changed.
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);        
               baiduMap.setMapStatus(update);   
   }  
	
	/**
	 * Mirror of zoominMap. Example: at 4 with min 3, the new zoom 3 equals min, so the zoom-out
	 * icon shows pressed. Any level other than max restores the zoom-in selector.
	 */
	public void zoomoutMap(View view) {  //调用此方法缩小地图        
		float zoom = baiduMap.getMapStatus().zoom;
		zoom = zoom - 1;
		float min = baiduMap.getMinZoomLevel();
		float max = baiduMap.getMaxZoomLevel();
		ImageView iv_map_big = (ImageView)findViewById(R.id.iv_map_big);
		ImageView iv_map_small = (ImageView)findViewById(R.id.iv_map_small);
		 if(min == zoom){
			 iv_map_small.setBackgroundResource(R.drawable.narrow_press);
		 }
		 if(max != zoom){
			 iv_map_big.setBackgroundResource(R.drawable.selector_amlification);
		 }
        MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(zoom);        
               baiduMap.setMapStatus(update);   
   } 

}
