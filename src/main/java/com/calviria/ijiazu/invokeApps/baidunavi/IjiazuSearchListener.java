/*
 * Reports the result of a Baidu location callback to a Handler: a city name on success, or a
 * failure message when no city can be taken from the fix.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class IjiazuSearchListener implements BDLocationListener {

    private final static String TAG = "IjiazuSearchListener";
    private Handler mHandler;

    public IjiazuSearchListener(Handler phandler) {
        mHandler = phandler;
    }

    // message 10 carries the located city name, 11 signals failure
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location counts as failure.
        if (location == null) {
            mHandler.sendEmptyMessage(11);
        } else {

            StringBuffer sb = new StringBuffer();
            // Only network-based fixes that carry a city add text. Any other location type leaves
            // the buffer empty and is reported as failure.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation && location.getCity() != null) {
                sb.append(location.getCity());
            }

            // The Message is filled and sent only when a city was found.
            Message msg = new Message();
            if (sb.toString().equals("")) {
                mHandler.sendEmptyMessage(11);
            } else {
                msg.obj = sb.toString();
                msg.what = 10;
                mHandler.sendMessage(msg);
            }
        }
    }
}
