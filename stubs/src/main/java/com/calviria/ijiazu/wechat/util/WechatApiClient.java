// Stand-in for the WeChat app's in-car message API under the name the auth code uses (vendor WechatApiClient); works through MMOpenApiCaller.
package com.calviria.ijiazu.wechat.util;

import android.content.Context;

public class WechatApiClient {
    public static String getChannel(Context ctx) {
        return MMOpenApiCaller.getChannel(ctx);
    }

    /** op 1 registers, op 2 unregisters the app as WeChat's message listener; code 1 = done. */
    public static ApiResult operateMsgListener(Context ctx, String appId, int op, int a, int b, int c) {
        ApiResult r = new ApiResult();
        r.code = MMOpenApiCaller.operateMsgListener(ctx, appId, op).retCode;
        return r;
    }
}
