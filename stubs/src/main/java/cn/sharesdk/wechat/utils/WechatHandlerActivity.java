// Stand-in for ShareSDK's WechatHandlerActivity: the screen WeChat calls back; an intent extra
// "wx_message" (the message's ext info) is handed to onShowMessageFromWXReq.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ext = getIntent() == null ? null : getIntent().getStringExtra("wx_message");
        if (ext != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ext;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = obj;
            onShowMessageFromWXReq(msg);
        }
    }

    /**
     * This stub never calls it; ShareSDK calls it when WeChat asks the app for a message.
     */
    public void onGetMessageFromWXReq(WXMediaMessage message) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
    }
}
