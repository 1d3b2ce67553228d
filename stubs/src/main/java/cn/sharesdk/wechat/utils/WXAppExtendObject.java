// Stand-in for ShareSDK's WeChat app-extend media object (extra info carried back to the app).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
    public String filePath;
}
