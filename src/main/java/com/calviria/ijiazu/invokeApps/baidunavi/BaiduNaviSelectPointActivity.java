/*
 * Map screen where the user picks a point by long-pressing the map or tapping a point of interest,
 * then sees its reverse-geocoded name, address and distance. From there the point can be saved as
 * the home or company favourite and handed back to PreferenceActivity, a saved favourite can be
 * passed to RoutePlan, and a stored route mode can be chosen. searchPoint clears address_cache and
 * starts a FoGeoCoder lookup, whose callback fills address_cache and posts SEARCH_SUCCESS to
 * handlerNavi, which shows the panel. The save, "goto" and favourite-check paths all read that
 * shared address_cache. A Timer also posts REFRESH_LOCATION every two seconds to redraw the
 * "start" location, favourites are reloaded in onResume, and onDestroy stops the timer, location
 * and handler work.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.accountmgr.PreferenceActivity;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.BaiduNaviUtil;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoGeoCoder;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoKeyValidation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoLocation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.RoutePlan;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.call.NaviControl;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.config.ICloudConfig;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.Timer;
import java.util.TimerTask;

public class BaiduNaviSelectPointActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = BaiduNaviSelectPointActivity.class.getSimpleName();
	/**
	 * Returned by self(). It is set in onResume only while still null, so the first instance to
	 * resume keeps it until it is destroyed.
	 */
	static private BaiduNaviSelectPointActivity self = null;
	private boolean isBaiduInitedHere = false;

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private AlertDialog delete_dialog;
	private Window window;

	private TextView showAddr;// 地址
	private TextView showName;// 名称
	private TextView distanceTV;// 距离
	private RelativeLayout showSelect;

	private ImageView iv_def;
	private ImageView iv_taf;
	private ImageView iv_toll;
	private ImageView iv_time;
	private ImageView iv_dist;

	/**
	 * Read from the "is_from_preference" extra, defaulting to 0 when it is absent; backAddress
	 * saves to home only when it is 1 and to company otherwise.
	 */
	private int from;// 判断是从手机偏好导航目的地设置状态启动该Activity的

	/**
	 * What codes for handlerNavi; SEARCH_FAILED is also sent by noSearchRemind, and the handler's
	 * switch routes it to its default branch.
	 */
	private final int SEARCH_SUCCESS = 1;
	private final int SEARCH_START = 2;
	private final int SEARCH_NO_CONNECTION = 3;
	private final int SEARCH_FAILED = 4;
	private final int REFRESH_LOCATION = 5;

	/**
	 * Makes only the first REFRESH_LOCATION move the camera; later refreshes update the marker
	 * without panning, so they do not pull the view away from where the user has scrolled.
	 */
	private boolean isFirstLocate = true;
	private boolean isFromMain = false;

	private FoLocation location = null;
	private Timer timer = null;

	/**
	 * Saved favourites, reloaded from the "home" and "company" preference strings on every resume
	 * and cleared by the delete dialog; isAddrFavorited compares against them.
	 */
	private Address address_home = null;
	private Address address_company = null;
	/**
	 * Result of the most recent reverse geocode of the picked point; it is reset to null as soon
	 * as a new search starts, so showWindow and the save buttons never act on the previous point
	 * while a lookup is pending.
	 */
	private Address address_cache = null;

	/**
	 * Created lazily by showAddress and kept for the activity's life; onDestroy detaches their
	 * callbacks and drops them.
	 */
	Drawable favDrawableOff = null;
	Drawable favDrawableOn = null;
	Drawable addressDrawableOn = null;
	Drawable addressDrawableOff = null;

	/**
	 * Built during construction on the main thread with no explicit Looper, so the handler uses
	 * that thread's Looper; the timer thread and the delayed reminder route through it, which lets
	 * them touch views.
	 */
	private Handler handlerNavi = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEARCH_SUCCESS: {
				showWindow();
			}
				break;
			case SEARCH_START: {
				showAddr.setText(R.string.str_navi_loading);
				showName.setText(R.string.str_navi_addr);
				distanceTV.setText(R.string.str_navi_distance_defalut);
			}
				break;
			// Cancels any TTS playback queued with VoiceManager, then queues the no-internet
			// message as navigation speech and also shows it as a toast.
			case SEARCH_NO_CONNECTION: {
				IjiazuJokeTTSData ijiazuTTSCancelData = new IjiazuJokeTTSData();
				ijiazuTTSCancelData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
				VoiceManagerTools.printLog("取消全部TTS播放");
				VoiceManagerTools.printLog(TAG
						+ " handlerNavi>SEARCH_NO_CONNECTION:VoiceConstants.ActioinType.TTS_CANCEL");
				VoiceManager.getVoiceManager().pushData(ijiazuTTSCancelData);

				String msgtxt = getApplicationContext().getResources()
						.getString(R.string.no_internet);
				IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("导航消息:" + msgtxt);
				ijiazuNaviTTSData.describe = msgtxt;
				VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
				FoUtil.toast(getApplicationContext(), R.string.no_internet);
			}
				break;
			// Sent by the timer every two seconds; the first one centres the map on the stored
			// location and later ones only move the location marker.
			case REFRESH_LOCATION: {
				if (isFirstLocate) {
					isFirstLocate = false;
					setMyLocationOnMap(true);
				} else {
					setMyLocationOnMap(false);
				}
				break;
			}

			default:
				break;
			}
		};
	};

	private final View.OnClickListener listenerOfflineMap = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BaiduNaviSelectPointActivity.this, OfflineMapActivity.class);
			startActivity(intent);
		}
	};

	private final View.OnClickListener listenerPreference = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NaviPreference();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidunavi_selectpoint);
		Log.d(TAG, "onCreate");
		isActivityValid = true;
		// Runs before the views are looked up; if engine validation fails, the callback finishes
		// the activity and closes the voice view.
		initMAP();

		// 获取从Activity传过来的intent
		Intent intent = getIntent();
		if (intent != null) {
			// Any value other than 1, including the default 0, makes backAddress save the picked
			// point as the company address.
			from = intent.getIntExtra("is_from_preference", 0);
		}

		setTitleText(R.string.navigation_mapselectpoint);

		setHeaderLeftBtn();

		TextView addrHome = (TextView) findViewById(R.id.tv_save_address_home);
		TextView addrCompany = (TextView) findViewById(R.id.tv_save_address_company);

		showSelect = (RelativeLayout) findViewById(R.id.rl_selectpoint);
		showAddr = (TextView) findViewById(R.id.tv_address1);// 地址
		showName = (TextView) findViewById(R.id.tv_address3);// 名称
		distanceTV = (TextView) findViewById(R.id.tv_address2);// 距离
		TextView tvGoto = (TextView) findViewById(R.id.tv_goto);

		RelativeLayout navi_def = (RelativeLayout) findViewById(R.id.rl_navi_preference_def);
		RelativeLayout navi_dist = (RelativeLayout) findViewById(R.id.rl_navi_preference_dist);
		RelativeLayout navi_taf = (RelativeLayout) findViewById(R.id.rl_navi_preference_taf);
		RelativeLayout navi_time = (RelativeLayout) findViewById(R.id.rl_navi_preference_time);
		RelativeLayout navi_toll = (RelativeLayout) findViewById(R.id.rl_navi_preference_toll);

		iv_def = (ImageView) findViewById(R.id.iv_prefer_def);
		iv_dist = (ImageView) findViewById(R.id.iv_prefer_dist);
		iv_taf = (ImageView) findViewById(R.id.iv_prefer_taf);
		iv_time = (ImageView) findViewById(R.id.iv_prefer_time);
		iv_toll = (ImageView) findViewById(R.id.iv_prefer_toll);

		// Must run after setContentView because it looks up the map view and starts the location
		// timer that posts to handlerNavi.
		initBaidumap();

		addrHome.setOnClickListener(this);
		addrCompany.setOnClickListener(this);

		navi_def.setOnClickListener(this);
		navi_dist.setOnClickListener(this);
		navi_taf.setOnClickListener(this);
		navi_time.setOnClickListener(this);
		navi_toll.setOnClickListener(this);

		tvGoto.setOnClickListener(this);

		setFavoriteClickEvent();

	}

	/**
	 * Initialises the Baidu SDK through the application object, then starts navi-engine validation
	 * whenever FoKeyValidation reports a status other than 2601. Only a false result is acted on:
	 * it shows a failure toast, finishes the activity and closes the voice view, with any
	 * exception from those calls caught and printed.
	 */
	private void initMAP() {
		IjiazuApp.getInstance().initBaiduSDK();
		if (FoKeyValidation.getBDSdkStatus() != 2601) {
			FoKeyValidation
					.initBaiduNaviEngine(
							this,
							new FoKeyValidation.BDValidationListener() {

								@Override
								public void onResult(boolean result) {
									Log.d(TAG, "onResult " + result);
									if (!result) {
										try {
											FoUtil.toast(
													BaiduNaviSelectPointActivity.this,
													R.string.baidu_sdk_init_failed);
											finish();
											StateAction.getStateManager()
													.closeView(true);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});
		}
	}

	/**
	 * Short taps on the home and company rows go to onClick; long taps open the delete dialog for
	 * a saved favourite. Either row with nothing saved gets an address_no_set toast, and the event
	 * is reported as consumed in every case.
	 */
	private void setFavoriteClickEvent() {
		TextView rl_address_1 = (TextView) findViewById(R.id.rl_navi_collection_address_home);
		TextView rl_address_2 = (TextView) findViewById(R.id.rl_navi_collection_address_company);
		rl_address_1.setOnClickListener(this);
		rl_address_2.setOnClickListener(this);

		View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				switch (v.getId()) {
				case R.id.rl_navi_collection_address_home: {
					if (address_home != null) {
						showDialog("home");
						return true;
					}
				}
					break;
				case R.id.rl_navi_collection_address_company: {
					if (address_company != null) {
						showDialog("company");
						return true;
					}
				}
					break;
				}
				FoUtil.toast(getApplicationContext(), R.string.address_no_set);
				return true;
			}
		};

		rl_address_1.setOnLongClickListener(longClickListener);
		rl_address_2.setOnLongClickListener(longClickListener);
	}

	// *****************百度地图

	private void initBaidumap() {
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.mapView_main);
		mBaiduMap = mMapView.getMap();

		mMapView.showScaleControl(true);// 显示比例尺
		mMapView.showZoomControls(false);// 关闭缩放按钮

		// The listeners, location client and timer are set up only when the map view returned a
		// map; otherwise location and timer stay null, which onDestroy checks for.
		if (mBaiduMap != null) {
			mBaiduMap.setMyLocationEnabled(true);
			// Centres on the last stored "start" location right away instead of waiting two
			// seconds for the first timer tick.
			setMyLocationOnMap(true);
			mBaiduMap
					.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
						@Override
						public void onMapLongClick(LatLng point) {
							// 长按地图，进行位置查询
							searchPoint(point, true);
						}
					});

			mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returns true only for a non-null POI, after starting the same search a long
				// press would.
				boolean flag = false;
				if (poi != null) {
					flag = true;
					searchPoint(poi.getPosition(), true);
				}
				return flag;
			}
			});
			location = new FoLocation(this, new MyLocationListenner(), 1500);

			// Fires first after two seconds and then every two seconds; the task only posts a
			// message, so the map update itself runs on the handler's thread.
			timer = new Timer();
			TimerTask locateTask = new TimerTask() {
				@Override
				public void run() {
					handlerNavi.sendEmptyMessage(REFRESH_LOCATION);
				}
			};
			timer.schedule(locateTask, 2000, 2000);
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {
		/**
		 * Stores the fix's city in the "city" preference, using the province when the city is null
		 * and storing nothing when both are null, then reverse-geocodes the fix with the key
		 * "start", the preference name that setMyLocationOnMap and GoToLocalLocation read.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				String city = location.getCity();
				if (city != null) {
					FoPreference.putString("city", city);
				} else {
					city = location.getProvince();
					if (city != null) {
						FoPreference.putString("city", city);
					}
				}

				FoGeoCoder coder = new FoGeoCoder("start",
						location.getLatitude(), location.getLongitude());
				coder.reverseSearchProcess();
			}
		}
	}

	/**
	 * Reads the "start" preference, parses it with Address.getPoiAddress and puts the location on
	 * the map, moving the camera only when move is true. It does nothing if the map is null,
	 * isActivityValid is false, the string is empty or parsing yields null, so timer ticks while
	 * paused are ignored.
	 */
	private void setMyLocationOnMap(boolean move) {
		if (mBaiduMap != null) {
			if (isActivityValid) {
				String startAddress = FoPreference.getString("start");
				if (!FoUtil.isEmptyString(startAddress)) {
					Address addr = Address.getPoiAddress(startAddress);
					if (addr != null) {
						LatLng point = new LatLng(addr.getLatitude(),
								addr.getLongitude());
						if (move) {
							BaiduNaviUtil.locatePosition(mBaiduMap, point);
						} else {
							BaiduNaviUtil.locatePositionWithoutMove(mBaiduMap,
																	point);
						}
					}
				}
			}
		}
	}

	/**
	 * 启动导航
	 * 
	 * @param address
	 */
	private void startNavi(Address address) {
		// A null address is ignored; otherwise a new RoutePlan is built with the application
		// context, this activity and the address, and no reference to it is kept.
		if (address != null) {
			Log.e(TAG, "startNavi : " + address.getAddress()
					+ address.getName());
			RoutePlan route = new RoutePlan(getApplicationContext(), this,
					address);
		}
	}

	public static BaiduNaviSelectPointActivity self() {
		return self;
	}

	/**
	 * 长按地图，进行位置查询
	 * 
	 * @param point
	 *            ，当前点击处的经纬度值
	 */
	private void searchPoint(LatLng point, boolean showResult) {

		if (point != null) {
			// Without a connection nothing is drawn or searched, and address_cache keeps its
			// previous value; the no-internet speech and toast come from the handler.
			if (!FoUtil.getConnectionState(this.getApplicationContext())) {
				handlerNavi.sendEmptyMessage(SEARCH_NO_CONNECTION);
				return;
			} else {

				// create an ImageView
				ImageView ijiazuImgV = new ImageView(this);
				// set image on ImageView
				ijiazuImgV.setBackgroundResource(R.drawable.map_bubble_active);
				// Tapping the bubble re-shows the result panel; before the lookup returns this
				// gives the not_search_result toast, because address_cache is still null.
				InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(ijiazuImgV), point, 0, new InfoWindow.OnInfoWindowClickListener()
			            {
						
							@Override
							public void onInfoWindowClick()
							{
								showWindow();
							}
			            });
				// show a InfoWindow on the map
				mBaiduMap.showInfoWindow(mInfoWindow);
				address_cache = null;

				// With showResult set, the panel fields switch to loading placeholders and the
				// ten-second reminder is scheduled; both callers in this activity pass true.
				if (showResult) {
					handlerNavi.sendEmptyMessage(SEARCH_START);
					noSearchRemind();
				}
				FoGeoCoder coder = new FoGeoCoder(null, point.latitude,
						point.longitude);
				coder.reverseSearchProcess();
				// The callback stores the result in address_cache, where the save and "goto"
				// buttons read it, and posts SEARCH_SUCCESS only when showResult is set, so
				// showWindow runs on the handler's thread.
				coder.setLocationListener(new FoGeoCoder.GeoCoderSuccess() {

					@Override
					public void onGetReverseGeoCodeSuccess(Address result) {
						address_cache = result;
						if (showResult) {
							handlerNavi.sendEmptyMessage(SEARCH_SUCCESS);
						}

					}
				});
			}
		}

	}

	/**
	 * Copies the picked point into a SceneNaviInfo, saves it through NaviControl as home or
	 * company according to from, and returns its name to the caller under "address_home" or
	 * "address_company". Nothing happens while address_cache is null, for example during a pending
	 * lookup.
	 */
	private void backAddress() {
		if (address_cache != null) {
			Intent intent = new Intent(this, PreferenceActivity.class);
			SceneNaviInfo sceneNaviInfo = new SceneNaviInfo();
			sceneNaviInfo.name = address_cache.getName();
			sceneNaviInfo.detail = address_cache.getAddress();
			sceneNaviInfo.latitude = address_cache.getLatitude();
			sceneNaviInfo.longitude = address_cache.getLongitude();
			if (from == 1) {
				NaviControl.saveHomeAddress(sceneNaviInfo);
				intent.putExtra("address_home",
						address_cache.getName());
			} else {
				NaviControl
						.saveCompanyAddress(sceneNaviInfo);
				intent.putExtra("address_company",
						address_cache.getName());
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch except the search, route-preference and favourite-row branches works on
		// address_cache, so it only has an effect after a lookup has succeeded.
		switch (v.getId()) {
		case R.id.navi_search_content: {
			// 跳转到搜索页面
			Intent intent = new Intent(this, PoiSearchActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.tv_save_address_home: {
			// A point whose latitude and longitude exactly equal either the saved home or the
			// saved company gets the already-collected toast, even when it matches the other slot.
			if (isAddrFavorited(address_cache)) {
				FoUtil.toast(getApplicationContext(),
						R.string.collected_successs);
			} else {
				if (address_cache != null) {
					// Names the address with the text the panel currently shows, which showWindow
					// filled from the geocoded name, before saving it under the "home" key.
					address_cache.setName(showAddr.getText().toString());
					address_cache.save("home");
					address_home = address_cache;
					showAddress();

					FoUtil.toast(getApplicationContext(),
							R.string.collection_successs);
					ICloudConfig.configChange();

					// When isFromMain is false, the save also returns the name to
					// PreferenceActivity through setResult and closes this screen.
					if (!isFromMain) {
						Intent homeIntent = new Intent(this, PreferenceActivity.class);
						homeIntent.putExtra("address_home", address_home.getName());
						setResult(RESULT_OK, homeIntent);
						finish();
					}
				}
			}
		}
			break;
		case R.id.tv_save_address_company: {
			if (isAddrFavorited(address_cache)) {
				FoUtil.toast(getApplicationContext(),
						R.string.collected_successs);
			} else {
				if (address_cache != null) {
					address_cache.setName(showAddr.getText().toString());
					address_cache.save("company");
					address_company = address_cache;
					showAddress();

					FoUtil.toast(getApplicationContext(),
							R.string.collection_successs);
					ICloudConfig.configChange();

					if (!isFromMain) {
						Intent companyIntent = new Intent(this, PreferenceActivity.class);
						companyIntent.putExtra("address_company", address_company.getName());
						setResult(RESULT_OK, companyIntent);
						finish();
					}
				}
			}
		}
			break;
		case R.id.tv_goto: {

			backAddress();
		}
			break;
		case R.id.rl_navi_preference_def: {
			saveNaviPreference(R.id.rl_navi_preference_def);
		}
			break;
		case R.id.rl_navi_preference_taf: {// 避堵优先
			saveNaviPreference(R.id.rl_navi_preference_taf);
		}
			break;
		case R.id.rl_navi_preference_toll: {// 避免收费
			saveNaviPreference(R.id.rl_navi_preference_toll);
		}
			break;
		case R.id.rl_navi_preference_time: {
			saveNaviPreference(R.id.rl_navi_preference_time);
		}
			break;
		case R.id.rl_navi_preference_dist: {
			saveNaviPreference(R.id.rl_navi_preference_dist);
		}
			break;
		// A saved home is passed to startNavi; with none saved, the please-set-destination message
		// is spoken instead.
		case R.id.rl_navi_collection_address_home: {
			if (address_home != null) {
				startNavi(address_home);
			} else {

				String msg = getApplicationContext().getResources()
						.getString(R.string.please_set_end_address);
				IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("导航消息:" + msg);
				ijiazuNaviTTSData.describe = msg;
				VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
			}
		}
			break;
		case R.id.rl_navi_collection_address_company: {
			if (address_company != null) {
				startNavi(address_company);
			} else {

				String msg = getApplicationContext().getResources()
						.getString(R.string.please_set_end_address);
				IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("导航消息:" + msg);
				ijiazuNaviTTSData.describe = msg;
				VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
			}
		}
			break;
		}
	}

	/**
	 * 10s后发送搜索失败消息
	 */
	private void noSearchRemind() {
		// Posts SEARCH_FAILED ten seconds after each search start, whether or not that search has
		// finished; onDestroy removes any still pending.
		handlerNavi.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerNavi.sendEmptyMessage(SEARCH_FAILED);
			}
		}, 10000);
	}

	private void saveNaviPreference(int id) {
		// Each preference row sits in the panel that NaviPreference toggles, so calling it first
		// closes the panel. The value is then stored and the icons updated for the next time the
		// panel opens.
		NaviPreference();
		switch (id) {
		case R.id.rl_navi_preference_def: {
			FoPreference.putInt("route_mode", 1);
			showNaviPreference(1);
		}
			break;
		case R.id.rl_navi_preference_taf: {// 避堵优先
			FoPreference.putInt("route_mode", 16);
			showNaviPreference(16);
		}
			break;
		case R.id.rl_navi_preference_toll: {// 避免收费
			FoPreference.putInt("route_mode", 8);
			showNaviPreference(8);
		}
			break;
		case R.id.rl_navi_preference_time: {
			FoPreference.putInt("route_mode", 2);
			showNaviPreference(2);
		}
			break;
		case R.id.rl_navi_preference_dist: {
			FoPreference.putInt("route_mode", 4);
			showNaviPreference(4);
		}
			break;

		default:
			break;
		}
	}

	private void showNaviPreference(int mode) {
		clearAllPreferIm();
		// Clears every check mark first, then marks one row; a negative mode is treated as 1, and
		// a value outside 1, 2, 4, 8 and 16 such as 0 leaves all rows unmarked. For example, -3
		// becomes 1 and marks iv_def, while 16 marks iv_taf.
		if (mode < 0) {
			mode = 1;
		}
		switch (mode) {
		case 1: {
			iv_def.setBackgroundResource(R.drawable.daohang_preference_choose_white);
		}
			break;
		case 8: {
			iv_toll.setBackgroundResource(R.drawable.daohang_preference_choose_white);
		}
			break;
		case 16: {
			iv_taf.setBackgroundResource(R.drawable.daohang_preference_choose_white);
		}
			break;
		case 4: {
			iv_dist.setBackgroundResource(R.drawable.daohang_preference_choose_white);
		}
			break;
		case 2: {
			iv_time.setBackgroundResource(R.drawable.daohang_preference_choose_white);
		}
			break;
		default:
			break;
		}
	}

	private void clearAllPreferIm() {
		iv_def.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_taf.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_toll.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_time.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
		iv_dist.setBackgroundResource(R.drawable.daohang_preference_not_choose_white);
	}

	/**
	 * Favourites are matched by exact equality of both latitude and longitude; names and address
	 * text play no part, and a null address is never matched.
	 */
	private boolean isAddrFavorited(Address address) {
		if (address != null) {
			if (address_home != null
					&& address.getLatitude() == address_home.getLatitude()
					&& address.getLongitude() == address_home.getLongitude()) {
				return true;
			}
			if (address_company != null
					&& address.getLatitude() == address_company.getLatitude()
					&& address.getLongitude() == address_company.getLongitude()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 显示地址的window
	 */
	private void showWindow() {
		// Shows the picked point's name in showAddr and its address in showName; the distance is
		// computed from BaiduNaviUtil's current address to the picked point and shown with a "km"
		// suffix.
		if (address_cache != null) {
			showSelect.setVisibility(View.VISIBLE);
			showAddr.setText(address_cache.getName());
			showName.setText(address_cache.getAddress());

			distanceTV.setText(BaiduNaviUtil.calculateDistanceKM(BaiduNaviUtil.getCurrentAddress(), address_cache) + "km");
		} else {
			FoUtil.toast(getApplicationContext(), R.string.not_search_result);
		}
	}

	// ******************************************************地图
	/**
	 * 显示删除地址的dialog
	 * 
	 * @param mark
	 */
	private void showDialog(final String mark) {
		// The mark is the preference key to delete, "home" or "company"; an empty mark opens no
		// dialog.
		if (FoUtil.isEmptyString(mark)) {
			return;
		} else {
			delete_dialog = new AlertDialog.Builder(this).create();
			delete_dialog.show();
			delete_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					delete_dialog.dismiss();
				}
			});
			// The custom layout is installed only after show(), because the AlertDialog builds its
			// own default content when it is first shown and would replace it.
			window = delete_dialog.getWindow();
			window.setContentView(R.layout.dialog_update);
			TextView title = (TextView) window
					.findViewById(R.id.dialog_txt_title);
			title.setText(R.string.app_name);
			TextView give_up_dialog_txt = (TextView) window
					.findViewById(R.id.dialog_txt);
			give_up_dialog_txt.setGravity(Gravity.CENTER_HORIZONTAL);
			give_up_dialog_txt.setText(R.string.request_delete);
			Button ok = (Button) window.findViewById(R.id.btn_ok);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the preference string for the mark and clears the matching field;
					// any mark other than "home" clears the company address.
					if (!FoUtil.isEmptyString(mark)) {
						FoPreference.removeString(mark);
						// 如果删除的是家的地址
						if ("home".equals(mark)) {
							address_home = null;
						} else {
							address_company = null;
						}
						showAddress();
						ICloudConfig.configChange();
					}
					delete_dialog.dismiss();
				}
			});
			Button cancel = (Button) window.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					delete_dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Has the public (View) signature that an android:onClick layout attribute requires. It
	 * recentres on the stored "start" location without changing zoom, skipping when the preference
	 * is null or does not parse.
	 */
	public void GoToLocalLocation(View view) {
		String startAddress = FoPreference.getString("start");
		if (startAddress != null) {
			Address addr = Address.getPoiAddress(startAddress);
			if (addr != null) {
				LatLng ll = new LatLng(addr.getLatitude(), addr.getLongitude());
				BaiduNaviUtil.locatePositionWioutZoom(mBaiduMap, ll);
			}
		}
	}

	/**
	 * Zooms one level in and adjusts the two button icons. If the new level equals the maximum,
	 * the zoom-in icon shows pressed; if it differs from the minimum, the zoom-out icon gets its
	 * normal selector back. For example, going from 18 to 19 with a maximum of 19 changes both
	 * icons.
	 */
	public void zoominMap(View view) {
		float zoom = mBaiduMap.getMapStatus().zoom + 1;

		float minZoom = mBaiduMap.getMinZoomLevel();
		float maxZoom = mBaiduMap.getMaxZoomLevel();

		ImageView iv_big = (ImageView) findViewById(R.id.iv_map_big);
		ImageView iv_small = (ImageView) findViewById(R.id.iv_map_small);

		if (maxZoom == zoom) {
			iv_big.setBackgroundResource(R.drawable.amplification_press);
		}
		if (minZoom != zoom) {
			iv_small.setBackgroundResource(R.drawable.selector_narrow);
		}

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.setMapStatus(msu);
	}

	/**
	 * Mirror of zoominMap: the target is one level lower, with the pressed zoom-out icon at the
	 * minimum and the zoom-in selector restored when the new level is not the maximum.
	 */
	public void zoomoutMap(View view) {
		float zoom = mBaiduMap.getMapStatus().zoom - 1;

		float minZoom = mBaiduMap.getMinZoomLevel();
		float maxZoom = mBaiduMap.getMaxZoomLevel();

		ImageView iv_big = (ImageView) findViewById(R.id.iv_map_big);
		ImageView iv_small = (ImageView) findViewById(R.id.iv_map_small);

		if (minZoom == zoom) {
			iv_small.setBackgroundResource(R.drawable.narrow_press);
		}
		if (maxZoom != zoom) {
			iv_big.setBackgroundResource(R.drawable.selector_amlification);
		}

		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
		mBaiduMap.setMapStatus(msu);
	}

	// ******************************************************地图--end

	// ****************************************偏好设置************************************//
	private void NaviPreference() {
		RelativeLayout routePlan = (RelativeLayout) findViewById(R.id.baiduNavi_route_plan_preference);
		ImageView pre_arrow = (ImageView) findViewById(R.id.general_header_titlebar)
				.findViewById(R.id.iv_preference_arrow);
		// Toggles the route-preference panel and rotates the title-bar arrow; setFillAfter keeps
		// the arrow in its final orientation after the animation ends. Opening the panel re-reads
		// "route_mode" so the check mark matches what is stored.
		if (View.GONE == routePlan.getVisibility()) {
			routePlan.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.preference_down);
			animation.setFillAfter(true);
			pre_arrow.startAnimation(animation);
			showNaviPreference(FoPreference.getInt("route_mode"));
		} else {
			routePlan.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.preference_up);
			animation.setFillAfter(true);
			pre_arrow.startAnimation(animation);
		}
	}

	// --------------------------收藏地址--------------------------

	/**
	 * 显示收藏的地址
	 */
	private void showAddress() {
		// setCompoundDrawablesRelative draws each drawable using its own bounds, so bounds are set
		// once when the drawable is first loaded.
		if (favDrawableOff == null) {
			favDrawableOff = getResources().getDrawable(R.drawable.daohang_fav);
			favDrawableOff.setBounds(0, 0, favDrawableOff.getMinimumWidth(),
					favDrawableOff.getMinimumHeight());
		}
		if (favDrawableOn == null) {
			favDrawableOn = getResources().getDrawable(R.drawable.daohang_fav_press);
			favDrawableOn.setBounds(0, 0, favDrawableOn.getMinimumWidth(), favDrawableOn.getMinimumHeight());
		}

		// Address-row icons are drawn at half their minimum size, so a 40 by 40 drawable gets
		// bounds of 20 by 20; the favourite icons keep their full minimum size.
		if (addressDrawableOff == null) {
			addressDrawableOff = getResources().getDrawable(R.drawable.daohang_fav);
			addressDrawableOff.setBounds(
					0,
					0,
					addressDrawableOff.getMinimumWidth() / 2,
					addressDrawableOff.getMinimumHeight() / 2);
		}
		if (addressDrawableOn == null) {
			addressDrawableOn = getResources().getDrawable(R.drawable.map_bubble_inactive);
			addressDrawableOn.setBounds(
					0,
					0,
					addressDrawableOn.getMinimumWidth() / 2,
					addressDrawableOn.getMinimumHeight() / 2);
		}

		TextView address1_tv = (TextView) findViewById(R.id.rl_navi_collection_address_home);
		TextView address1_fav = (TextView) findViewById(R.id.tv_save_address_home);
		// A saved home with an empty name leaves the row exactly as it was; only a named home gets
		// the name appended and the "on" icons.
		if (address_home != null) {
			if (!FoUtil.isEmptyString(address_home.getName())) {
				address1_tv.setText(getString(R.string.collection_address1)
						+ " " + address_home.getName());
				address1_tv.setCompoundDrawablesRelative(addressDrawableOn,
						null, null, null);
				address1_fav.setCompoundDrawablesRelative(favDrawableOn, null,
						null, null);
			}
		} else {
			address1_tv.setText(R.string.collection_address1);
			address1_tv.setCompoundDrawablesRelative(addressDrawableOff, null,
					null, null);
			address1_fav.setCompoundDrawablesRelative(favDrawableOff, null,
					null, null);
		}

		TextView address2_tv = (TextView) findViewById(R.id.rl_navi_collection_address_company);
		TextView address2_fav = (TextView) findViewById(R.id.tv_save_address_company);
		if (address_company != null) {
			if (!FoUtil.isEmptyString(address_company.getName())) {
				address2_tv.setText(getString(R.string.collection_address2)
						+ " " + address_company.getName());
				address2_tv.setCompoundDrawablesRelative(addressDrawableOn,
						null, null, null);
				address2_fav.setCompoundDrawablesRelative(favDrawableOn, null,
						null, null);
			}
		} else {
			address2_tv.setText(R.string.collection_address2);
			address2_tv.setCompoundDrawablesRelative(addressDrawableOff, null,
					null, null);
			address2_fav.setCompoundDrawablesRelative(favDrawableOff, null,
					null, null);
		}

	}

	/**
	 * Runs on every resume, so saves and deletions made on other screens show up when this screen
	 * returns.
	 */
	private void loadFavoriteAddress() {
		// 导航模式收藏地址
		address_home = Address.getPoiAddress(FoPreference
				.getString("home"));
		address_company = Address.getPoiAddress(FoPreference
				.getString("company"));
		showAddress();
	}

	// ****************************************偏好设置---end************************************//

	// --------------------------收藏地址--end--------------------------

	// 触摸屏幕时隐藏选点窗口，并收起偏好设置
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed. Such a touch hides
		// the result panel and collapses the preference panel, running the same arrow animation as
		// NaviPreference.
		showSelect.setVisibility(View.GONE);

		View routePlan = findViewById(R.id.baiduNavi_route_plan_preference);
		if (routePlan.getVisibility() == View.VISIBLE) {

			routePlan.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.preference_up);
			animation.setFillAfter(true);

			ImageView pre_arrow = (ImageView) findViewById(
					R.id.general_header_titlebar)
					.findViewById(R.id.iv_preference_arrow);

			pre_arrow.startAnimation(animation);

		}
		return super.onTouchEvent(event);
	}

    @Override
    protected void onPause()
    {
        // Clearing isActivityValid makes setMyLocationOnMap ignore timer ticks while paused; the
        // timer itself keeps running until onDestroy.
        isActivityValid = false;
        mMapView.onPause();
        FoUtil.uploadConfig();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        isActivityValid = true;
        mMapView.onResume();
        // load the favorite address
        loadFavoriteAddress();
        // Only the first instance to resume claims self, and a later instance leaves it alone.
        if (self == null) {
            self = this;
        }
        super.onResume();
    }

	@Override
	protected void onDestroy() {
		// Location is stopped and the timer cancelled before the pending handler work is removed,
		// so no new REFRESH_LOCATION or delayed SEARCH_FAILED can reach the destroyed map or
		// views.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		if (location != null) {
			location.destroyLocation();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handlerNavi.removeCallbacksAndMessages(null);
		if (self == this) {
			self = null;
		}
		// Detaching the cached drawables' callbacks before dropping them lets them stop holding
		// references to this activity's views.
		if (favDrawableOff != null) {
			favDrawableOff.setCallback(null);
			favDrawableOff = null;
		}
		if (favDrawableOn != null) {
			favDrawableOn.setCallback(null);
			favDrawableOn = null;
		}
		if (addressDrawableOff != null) {
			addressDrawableOff.setCallback(null);
			addressDrawableOff = null;
		}
		if (addressDrawableOn != null) {
			addressDrawableOn.setCallback(null);
			addressDrawableOn = null;
		}
		super.onDestroy();
	}
}
