// Stand-in for ShareSDK's OnekeyShare GUI: show() hands title, text and link to an ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();

    public void setUrl(String url) { params.setUrl(url); }
    public void setText(String text) { params.setText(text); }
    public void setTitle(String title) { params.setTitle(title); }
    public void setImageUrl(String url) { params.setImageUrl(url); }

    public void show(Context context) {
        ShareSDK.initSDK(context);
        ShareSDK.getPlatform("OnekeyShare").share(params);
    }
}
