/*
 * Callback for the Baidu SDK init result. Success only logs, while failure shows a centered toast,
 * finishes the select-point activity and closes the navigation view through StateAction.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.util.Log;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.baidunavi.navi.ResultCallback;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.util.FoUtil;

/** 百度SDK初始化结果回调。 */
class SelectPointInitCallback implements ResultCallback {

    private final BaiduNaviSelectPointActivity activity;

    SelectPointInitCallback(BaiduNaviSelectPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {

        Log.d(BaiduNaviSelectPointActivity.TAG, "onResult "+success);
        if (!success) {
            // An exception from the toast, finish or closeView is printed and swallowed, so a
            // failure part way through leaves the later steps undone.
            try {
                FoUtil.showCenterToastRes(activity, R.string.baidu_sdk_init_failed);
                activity.finish();
                // 初始化失败之后，关闭导航界面
                StateAction.getInstance().closeView(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
