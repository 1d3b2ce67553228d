/*
 * Shared codes and keys for the WeChat feature: token status codes (0 for valid, negative for an
 * invalid token or code), reply-message codes 101 to 103, and analytics event names.
 */
package com.calviria.ijiazu.wechat.data;

public class WechatConst {
    // AccessToken已过期
    public static final int WECHAT_TOKEN_INVALID = -1;
    public static final int WECHAT_TOKEN_VALID = 0;
    public static final int WECHAT_CODE_INVALID = -2;

    /**
     * The start, finish and cancel codes run consecutively from 101, above the token status codes,
     * so the two ranges never overlap.
     */
    public static final int WECHAT_REPLY_MSG_START = 101;

    public static final int WECHAT_REPLY_MSG_FINISH = 102;

    public static final int WECHAT_REPLY_MSG_CANCEL = 103;

    /**
     * Each analytics key's value is the same text as its constant name, so a logged value maps
     * straight back to its constant.
     */
    public static final String WECHAT_ANALYZE_LOGIN = "WECHAT_ANALYZE_LOGIN";
    public static final String WECHAT_ANALYZE_REPLY_ACTIVITY = "WECHAT_ANALYZE_REPLY_ACTIVITY";
    public static final String WECHAT_ANALYZE_MSG_COUNT = "WECHAT_ANALYZE_MSG_COUNT";
    public static final String WECHAT_ANALYZE_PLAY_FINISH = "WECHAT_ANALYZE_PLAY_FINISH";
    public static final String WECHAT_ANALYZE_RECORD_SEND = "WECHAT_ANALYZE_RECORD_SEND";
    public static final String WECHAT_ANALYZE_RECORD_BACK = "WECHAT_ANALYZE_RECORD_BACK";
    public static final String WECHAT_ANALYZE_SEND_FAILURE = "WECHAT_ANALYZE_SEND_FAILURE";
    public static final String WECHAT_ANALYZE_SEND_SUCCESS = "WECHAT_ANALYZE_SEND_SUCCESS";
    public static final String WECHAT_ANALYZE_UNREAD_SHOW = "WECHAT_ANALYZE_UNREAD_SHOW";
    public static final String WECHAT_ANALYZE_UNREAD_SHOW_OK = "WECHAT_ANALYZE_UNREAD_SHOW_OK";
    public static final String WECHAT_ANALYZE_UNREAD_SHOW_CANCEL = "WECHAT_ANALYZE_UNREAD_SHOW_CANCEL";


}
