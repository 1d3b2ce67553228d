// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.util.ResourceUtil (engine resource paths).
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public enum RESOURCE_TYPE { assets, res, path }

    /** The engine's resource path form: "fo|" for an asset, "fd|" for a file. */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return (type == RESOURCE_TYPE.path ? "fd|" : "fo|") + path;
    }
}
