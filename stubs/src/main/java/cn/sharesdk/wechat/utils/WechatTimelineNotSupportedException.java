// Stand-in for ShareSDK's error "WeChat client does not support Moments".
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
}
