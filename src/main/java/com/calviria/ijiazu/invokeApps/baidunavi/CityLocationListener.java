/*
 * Turns a location callback into a Handler message: what 10 with the city name as obj, or an empty
 * message 11 when no city could be taken.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class CityLocationListener implements BDLocationListener{
	private Handler handler;
	
	public CityLocationListener(Handler handler){
		this.handler=handler;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if (null == location) {
			handler.sendEmptyMessage(11);
		} else {
			StringBuffer sb = new StringBuffer();
			// Only network fixes with a city add it.
			if (location.getLocType() == BDLocation.TypeNetWorkLocation && location.getCity() != null){
				sb.append(location.getCity());
			}
			Message msg = new Message();
			// An empty buffer covers every failure case, so a GPS fix that does carry a city still
			// ends in message 11.
			if(sb.toString().equals("")){
				handler.sendEmptyMessage(11);
			}else{
				msg.obj = sb.toString();
				msg.what = 10;
				handler.sendMessage(msg);
			}
		}
	}
	

}
