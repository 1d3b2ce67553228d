// Stand-in for the Baidu navigation SDK core: device id (CUID) from the Android id.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

public class CommonParam {
    public static String getCUID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "0" : id;
    }
}
