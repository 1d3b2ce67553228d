/*
 * Main-thread Handler for the navigation map screen that turns message codes into UI work. Code 1
 * opens the address window, 2 resets the address panel to loading text, 3 cancels speech and
 * announces no network by voice and toast, 4 toasts no search result, and 5 handles a location
 * refresh. The reverse-geocode callback and the timeout task in this package post codes 1 and 4 to
 * the activity's handler field, and codes with no case are ignored.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuJokeTTSData;
import com.calviria.ijiazu.voicecontrol.data.IjiazuNaviTTSData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.util.FoUtil;

/** 处理UI消息的Handler。 */
class MainActivityHandler extends Handler {

    private final BaiduNaviMainActivity activity;

    MainActivityHandler(BaiduNaviMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.loadingLayout.getVisibility();
        switch (msg.what) {
        case 1:
            activity.showAddressWindow();
            break;
        case 2:
            activity.addressText.setText(R.string.str_navi_addr);
            activity.nameText.setText(R.string.str_navi_loading);
            activity.distanceText.setText(R.string.str_navi_distance_defalut);
            break;
        case 3:
            // The cancel request is pushed first, so the no-internet announcement reaches the
            // voice manager after the cancel rather than before it.
            IjiazuJokeTTSData ttsData = new IjiazuJokeTTSData();
            ttsData.actionType = VoiceConstants.ActioinType.TTS_CANCEL;
            VoiceLog.printLog("取消全部TTS播放");
            VoiceLog.printLog(BaiduNaviMainActivity.TAG
                    + " handlerNavi>SEARCH_NO_CONNECTION:VoiceConstants.ActioinType.TTS_CANCEL");
            VoiceManager.getVoiceManager().pushData(ttsData);
            String tts_msg = activity.getApplicationContext().getResources()
                    .getString(R.string.no_internet);
            IjiazuNaviTTSData noSearchData = new IjiazuNaviTTSData();
            VoiceLog.printLog("JOKE消息:" + tts_msg);
            noSearchData.describe = tts_msg;
            VoiceManager.getVoiceManager().pushData(noSearchData);

            FoUtil.toast(activity.getApplicationContext(),
                    R.string.no_internet);

            break;
        case 4:
            FoUtil.toast(activity.getApplicationContext(),
                    R.string.no_search_result);
            break;
        case 5:
            FoUtil.printErrorLog("导航  开始实时定位REFRESH_LOCATION");

            // refreshPending makes only the first refresh after it is set call
            // onBleConnectionChanged(true). The flag is cleared at that point, so every later
            // refresh passes false until something sets it again.
            if (activity.refreshPending) {
                activity.refreshPending = false;
                activity.onBleConnectionChanged(true);
            }else{
                activity.onBleConnectionChanged(false);
            }
            break;
        default:
            break;
        }
    }
}
