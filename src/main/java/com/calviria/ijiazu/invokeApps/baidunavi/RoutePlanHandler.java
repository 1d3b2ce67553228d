/*
 * Handler tied to one BNavigatorActivity that logs every route-plan message code and, for code
 * 20151130, shows the voice layout and speech button, hides the big menu and starts the voice menu
 * animation.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

/**
 * 
 * 线路规划结果处理
 */
class RoutePlanHandler extends Handler {
    final BNavigatorActivity activity;

    RoutePlanHandler(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null message is ignored and other codes are only logged; the activity's views are
        // changed directly, so messages must arrive on the thread that owns those views.
        if (msg != null) {
            Log.d(BNavigatorActivity.TAG, "[ijiazu_debug]route plan result " + msg.what);
            switch (msg.what) {
                case 20151130: {
                    activity.voiceLayout.setVisibility(View.VISIBLE);
                    activity.speechButton.setVisibility(View.VISIBLE);
                    activity.bigMenuLayout.setVisibility(View.GONE);
                    activity.showVoiceMenuAnim();
                    break;
                }
                default:
                    break;
            }
        }
    }
}
