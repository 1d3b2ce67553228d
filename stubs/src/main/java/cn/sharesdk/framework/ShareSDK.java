// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): keeps the context and hands out platforms that share through an ACTION_SEND chooser.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static Context context;

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * ShareSDK registers the app key; this stub drops it.
     */
    public static void initSDK(Context ctx, String appKey) {
        initSDK(ctx);
    }

    public static Platform getPlatform(String name) {
        return new Platform(context, name);
    }
}
