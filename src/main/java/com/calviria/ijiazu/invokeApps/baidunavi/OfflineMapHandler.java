/*
 * Routes offline-map messages to the activity. Code 10 sets the default city, loads the maps and
 * stops location updates. Codes 1001 and 1002 delete a city with true and false respectively, and
 * 1003 pauses downloads and refreshes the list. Codes 1005 and 1006 go on to onGetOfflineMapState
 * with arg1 and arg2, and 1005 first toggles the download at those positions.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class OfflineMapHandler extends Handler {

    final OfflineMapActivity activity;
    
    OfflineMapHandler(OfflineMapActivity activity) {
        this.activity = activity;
    }
    
    @Override  
    public void dispatchMessage(Message msg){  
       if (null == msg) {
           return;
       } 
       try {
           switch (msg.what) {
           // The message object, taken as a string, becomes the default city. After loading, the
           // location client is stopped and its listener removed.
           case 10:
               if (null != msg.obj) {
                   activity.defaultCity = msg.obj.toString();
                   activity.loadOfflineMaps();
                   if (null != activity.locationClient) {
                       activity.locationClient.stop();
                       activity.locationClient.unRegisterLocationListener(activity.locationListener);
                       return;
                   }
               }
               return;
           case 1001:
               if (msg.obj != null) {
                   OfflineCityItem city = (OfflineCityItem) msg.obj;
                   activity.deleteCity(city, true);
               }
               return;
           case 1002:
               if (msg.obj != null) {
                   OfflineCityItem city = (OfflineCityItem) msg.obj;
                   activity.deleteCity(city, false);
               }
               return;
           case 1003:
               // pause every entry with status 4 or 5
               for (int i = 0; i < activity.cityItems.size(); i++) {
                   List<OfflineCityItem> items = activity.cityItems.get(i).getChildItems();
                   for (int j = 0; j < items.size(); j++) {
                       OfflineCityItem city = items.get(j);
                       if (city.getStatus() == 4
                               || city.getStatus() == 5) {
                           city.setmStatus(3);
                           activity.pauseDowload(city.getCityId());
                       }
                   }
               }
               activity.cityAdapter.notifyDataSetChanged();
   
               return;
           case 1005:
               activity.toggleDownload(msg.arg1, msg.arg2);
               break;
           case 1006:
               break;
           default:
               return;
           }
           
           // isActivityValid is a static flag read from the class, not from this handler's
           // activity.
           if (OfflineMapActivity.isActivityValid) {
               activity.onGetOfflineMapState(msg.arg1, msg.arg2);
           }
       } catch (NullPointerException e) {
           e.printStackTrace();
       }
    
    }; 
}
