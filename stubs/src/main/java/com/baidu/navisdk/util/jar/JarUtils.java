// Stand-in for the Baidu navigation SDK core: the SDK resource package. There is none here: getAsJar is false and getResources are those of the app, which hold no SDK (0x66) resources.
package com.baidu.navisdk.util.jar;

import android.content.res.Resources;

import com.baidu.navisdk.BNaviModuleManager;

public class JarUtils {
    public static boolean getAsJar() { return false; }

    public static Resources getResources() {
        return BNaviModuleManager.getContext() == null ? null : BNaviModuleManager.getContext().getResources();
    }
}
