// Stand-in for ShareSDK's WeChat media message (the message WeChat hands back to the app).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public Object mediaObject;
}
