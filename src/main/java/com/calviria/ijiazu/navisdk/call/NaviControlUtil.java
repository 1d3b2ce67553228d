/*
 * Static Android helpers for the navigation call layer, each using the application context from
 * IjiazuApp: a GPS-provider check, a check that the configured GaoDe app is present, a five-second
 * screen wake, and a one-shot location request. The location request keeps its FoLocation in a
 * static field, so only one request is live at a time and each new call tears down the previous
 * one first.
 */
package com.calviria.ijiazu.navisdk.call;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.FoLocation;
import com.calviria.ijiazu.invokeApps.baidunavi.baidunaviUtils.LocationListener;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

public class NaviControlUtil {
	private static final String TAG = "NaviControlUtil";
	/**
	 * Holds the request started by setGetLocationListener; set back to null after the first
	 * location callback or when a newer call replaces it.
	 */
	private static FoLocation location = null;
	public static boolean checkGps() {
		Context context = IjiazuApp.getContext();
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps;
	}
	
	
	
	/**
	 * Returns false only when FoUtil.checkApp reports the configured GaoDe package and name as
	 * absent.
	 */
	public static boolean checkGaoDeApp(){
		boolean r = true;
		if (!FoUtil.checkApp(IjiazuApp.getContext(), NaviConfig.GaoDe_APP_Package, NaviConfig.GaoDe_APP_Name)) {
			r = false;
		}
		SpeechUtils.printLog(TAG, "canStarNavi r = "+r);
		return r;
	}
	
	public static void lightScreen(){
		PowerManager pm = (PowerManager)IjiazuApp.getContext().getSystemService(Context.POWER_SERVICE);
		// The wake lock turns the screen on dimly and the posted Runnable releases it 5000 ms
		// later; the Handler binds to the calling thread's Looper, so this must be called on a
		// thread that has one.
		final PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
		wl.acquire();
		Handler mTimeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		mTimeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				wl.release();
			}
		}, 5000);

		
	}
	
	public static void setGetLocationListener(Context context,final GetLocalPointListener listener){
		// With no context, no location is requested and the listener is told at once; onGet
		// carries no address in either path.
		if (context == null) {
			if (listener != null) {
				listener.onGet();
			}
		}else{
			if (location != null) {
				try {
					location.destroyLocation();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				location = null;
			}
			location = new FoLocation(context.getApplicationContext(), null, 0, true, new LocationListener() {
				@Override
				public void onGetLocation(Address address) {
					if (listener != null) {
						listener.onGet();
					}
					if (location != null) {
						try {
							location.destroyLocation();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						location = null;
					}
				}
			});
		}
	}


	
	
}
