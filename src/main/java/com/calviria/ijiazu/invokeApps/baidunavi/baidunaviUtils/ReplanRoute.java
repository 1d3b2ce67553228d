/*
 * Finds the current position, turns it into an address, and either announces arrival or restarts
 * Baidu navigation to the destination saved in FoPreference. The constructor starts a
 * LocationClient that reports every 1500 ms. When no listener is passed, the built-in listener
 * handles the first non-null fix by starting a reverse geocode. The geocode result reads
 * "navi.end.address": under 100 m it speaks a "near" message; farther away it speaks a navigation
 * message and launches the navigator. When no destination is saved, it sends message 1 to the
 * handler. locationGot makes sure only one lookup runs at a time and is reset when a geocode
 * fails, so the next periodic fix retries.
 */
package com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.BNavigatorActivity;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 重新定位当前位置，并重新规划到已保存终点的导航路线
 */
public class ReplanRoute implements OnGetGeoCoderResultListener {
	private static final String TAG = ReplanRoute.class.getSimpleName();
	private LocationClient mLocClient;
	private boolean locationGot = false;
	private Handler mHandler = null;
	private Context mContext = null;
	private GeoCoder mSearch = null;

	/**
	 * A null listener selects MyLocationListenner. Otherwise the caller's listener receives the
	 * fixes and must trigger geocoding itself.
	 */
	public ReplanRoute(Context ctx, BDLocationListener listener, Handler handler) {
		init(ctx, listener, 1500);
		mHandler = handler;
	}
	private void init(Context context, BDLocationListener listener, int duration) {
		BDLocationListener locationListener = (listener != null) ? listener : new MyLocationListenner();
		mContext = context;
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		// Address details are requested, and fixes come in BD-09 lat/lng ("bd09ll"), which is the
		// input expected by the "bd09ll2gcj" conversion in launchNavigator2.
		option.setIsNeedAddress(true);
		option.setOpenGps(true); // 打开 GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		// The scan span is the repeat interval in milliseconds. The client keeps reporting fixes
		// until stopped, which is why locationGot is checked for each fix.
		option.setScanSpan(duration);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	/**
	 * 销毁定位
	 */
	public void destroyLocation() {
		// Called internally after the navigator opens or when no BNavigatorActivity exists. In the
		// "near" branch the client is left running.
		mLocClient.stop();
	}

	/**
	 * 定位SDK监听函数
	 */
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.d(TAG, "[ijiazu_debug]ReplanRoute MyLocationListenner");
			if (location == null) {
				return;
			}
			// Later periodic fixes are ignored while locationGot is true.
			if (!locationGot) {
				locationGot = true;
				// A new GeoCoder is created for each attempt and destroyed in
				// onGetReverseGeoCodeResult.
				mSearch = GeoCoder.newInstance();
				mSearch.setOnGetGeoCodeResultListener(ReplanRoute.this);
				// 反址解析位置
				LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
				// If reverseGeoCode throws, locationGot stays true, so later fixes start no new
				// lookup.
				try {
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public boolean isLocationGot () {
		return locationGot;
	}

	/**
	 * 地址解析后的回调
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
	}

	/**
	 * 返回经纬度对应的地址名称后的回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// The geocoder is released first, so it is freed on both the success and the failure path.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			Address addressStart = new Address();
			// Name and address both take the geocoded address string.
			addressStart.setName(reverseGeoCodeResult.getAddress());
			addressStart.setAddress(reverseGeoCodeResult.getAddress());
			addressStart.setLatitude(reverseGeoCodeResult.getLocation().latitude);
			addressStart.setLongitude(reverseGeoCodeResult.getLocation().longitude);

			String endStr = FoPreference.getString("navi.end.address");
			// The saved destination is a string that Address.getPoiAddress parses. Both an empty
			// string and a failed parse lead to the handler message.
			Address addressEnd = Address.getPoiAddress(endStr);
			if (!FoUtil.isEmptyString(endStr) && addressEnd != null) {
				calculateDistance(addressStart, addressEnd);
			} else {
				mHandler.sendEmptyMessage(1);
			}
		} else {
			// Clearing the flag lets the next periodic fix start another reverse geocode.
			locationGot = false;
		}
	}

	private void calculateDistance(Address addressStart, Address addressEnd) {
		if (addressStart != null && addressEnd != null) {
			LatLng slat = new LatLng(addressStart.getLatitude(), addressStart.getLongitude());
			LatLng elat = new LatLng(addressEnd.getLatitude(), addressEnd.getLongitude());
			// DistanceUtil gives metres between the two BD-09 points.
			double distance = DistanceUtil.getDistance(slat, elat);

			// For example, 80 m only speaks R.string.distance_near and does not launch navigation,
			// while 150 m speaks str_voice_navi plus the destination name and then launches.
			if (distance < 100) {
				String msg = mContext.getResources().getString(R.string.distance_near);
				IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("导航消息:" + msg);
				ijiazuNaviTTSData.describe = msg;
				VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
			} else {
				String msg = mContext.getResources().getString(R.string.str_voice_navi) + addressEnd.getName();
				IjiazuNaviTTSData ijiazuNaviTTSData = new IjiazuNaviTTSData();
				VoiceManagerTools.printLog("导航消息:" + msg);
				ijiazuNaviTTSData.describe = msg;
				VoiceManager.getVoiceManager().pushData(ijiazuNaviTTSData);
				launchNavigator2(addressStart, addressEnd);
			}
		}
	}


	private void launchNavigator2(Address addressStart, Address addressEnd) {
		// A negative stored route mode falls back to 1, e.g. -1 becomes 1; any other value is
		// passed to launchNavigator unchanged.
		int mode = FoPreference.getInt("route_mode");
		if (mode < 0) {
			mode = 1;
		}
		// Both places are BD-09 degrees; the nodes take them as GCJ-02, like RoutePlan's.
		for (Address address : new Address[]{addressStart, addressEnd}) {
			BDLocation bdLocation = new BDLocation();
			bdLocation.setLatitude(address.getLatitude());
			bdLocation.setLongitude(address.getLongitude());
			// The converted values are written back into the caller's Address objects, so both
			// addresses hold GCJ-02 after this loop.
			BDLocation gcj = LocationClient.getBDLocationInCoorType(bdLocation, "bd09ll2gcj");
			address.setLatitude(gcj.getLatitude());
			address.setLongitude(gcj.getLongitude());
		}
		BNRoutePlanNode startPoint;
		BNRoutePlanNode endPoint;
		startPoint = new BNRoutePlanNode(addressStart.getLongitude(), addressStart.getLatitude(), addressStart.getName(), "", BNRoutePlanNode.CoordinateType.GCJ02);
		// The end node is labelled with the address text when the destination has no name.
		if (FoUtil.isEmptyString(addressEnd.getName())) {
			endPoint = new BNRoutePlanNode(addressEnd.getLongitude(), addressEnd.getLatitude(), addressEnd.getAddress(), "", BNRoutePlanNode.CoordinateType.GCJ02);
		} else {
			endPoint = new BNRoutePlanNode(addressEnd.getLongitude(), addressEnd.getLatitude(), addressEnd.getName(), "", BNRoutePlanNode.CoordinateType.GCJ02);
		}
		// launchNavigator needs the running BNavigatorActivity as its activity, taken from its
		// static instance field.
		if (BNavigatorActivity.instance != null) {
			Log.d(TAG, "launchNavigator");
			List<BNRoutePlanNode> nodeList = new ArrayList<BNRoutePlanNode>();
			nodeList.add(startPoint);
			nodeList.add(endPoint);
			BaiduNaviManager.getInstance().launchNavigator(BNavigatorActivity.instance, nodeList, mode, true, new BaiduNaviManager.RoutePlanListener() {
				@Override
				public void onJumpToNavigator() {
					Log.d(TAG, "[ijiazu_debug]onJumpToNavigator");
					// The routing flag is cleared and location updates stop only here.
					// onRoutePlanFailed has an empty body, so after a failed plan both stay as
					// they were.
					BNavigatorActivity.setRouting(false);
					destroyLocation();
				}
				@Override
				public void onRoutePlanFailed() {
				}
			});
		} else {
			// Without an activity, navigation is skipped, but location is stopped and the routing
			// flag cleared, as on success.
			destroyLocation();
			BNavigatorActivity.setRouting(false);
		}
	}
}
