/*
 * Callback for the engine initialization started by BaiduNativeNavi.startNavi. It keeps the
 * start/end list, the activity and the caller's listener so that guidance can begin only when init
 * succeeds. On failure it reports the localized init-failed text with code -1.
 */
package com.calviria.ijiazu.navisdk.baidunative;

import android.app.Activity;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ResultCallback;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.navisdk.gaode.BaiduNaviUtils;
import com.calviria.ijiazu.util.FoUtil;

import java.util.List;

class NativeInitListener implements ResultCallback {
	final BaiduNativeNavi provider;

    /**
     * Raw list holding the start address, then the end address, as built in startNavi.
     */
    final List addresses;
	final Activity activity;
	final NaviStartListener callback;
    NativeInitListener(BaiduNativeNavi provider, List addresses1, Activity activity1,NaviStartListener callback1){
        this.provider=provider;
		this.addresses=addresses1;
		activity=activity1;
		callback=callback1;
    }

			@Override
			public void onResult(boolean result) {
				FoUtil.printLog(provider.logTag + " >NaviNativeBaiDu>> result:"
						+ result);
				if (result) {
					BaiduNaviUtils.startNavigation(addresses, activity,
							callback);
				} else {
					String mTips = IjiazuApp.getContext().getString(
							R.string.baidu_sdk_init_failed);
					FoUtil.printLog(provider.logTag + " >NaviNativeBaiDu>>:"
							+ mTips);
					// A null listener means the failure is only logged.
					if (callback != null) {
						callback.onNaviError(-1, 2016010401,
								mTips);
					}
				}
			}
		}
