// Stand-in for the e-car vendor's card client. Card activation (with a service expiry) is a
// purchase/expiry check, so this stand-in never activates a card: it checks the inputs and
// answers "not activated".
package com.synedex.sdk.card;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ECardClient {

    public static String activate(Context ctx, String mobile, String cardCode) throws JSONException {
        int code;
        String message;
        if (mobile == null || mobile.isEmpty()) {
            code = 2025;
            message = "传入参数Mobile为空";
        } else if (cardCode == null || cardCode.trim().isEmpty()) {
            code = 2023;
            message = "激活密码为空";
        } else {
            code = 2020;
            message = "此卡未开通，不能激活";
        }
        return new JSONObject().put("success", false).put("errorCode", code).put("errorMessage", message).toString();
    }
}
