/*
 * Forwards an analytics event key to Umeng's MobclickAgent with the app context, and skips it
 * entirely while FoUtil.appForTestin is set.
 */
package com.calviria.ijiazu.wechat.util;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.util.FoUtil;
import com.umeng.analytics.MobclickAgent;

public class WechatUMAnalyze {
    private static String TAG = "[wechat_debug]WechatUMAnalyze";

    public static void onEvent(String key) {
        if (!FoUtil.appForTestin) {
            MobclickAgent.onEvent(IjiazuApp.getContext(), key);
        }
    }
}
