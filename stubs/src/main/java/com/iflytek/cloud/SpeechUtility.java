// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.SpeechUtility (process-wide engine settings).
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechUtility(String initParams) {
        if (initParams != null) {
            for (String kv : initParams.split(",")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    params.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
                }
            }
        }
    }

    public static synchronized SpeechUtility createUtility(Context context, String initParams) {
        utility = new SpeechUtility(initParams);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }
}
