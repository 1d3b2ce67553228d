/*
 * Mutable in-memory message record holding sender, read status, content kind, direction and an
 * optional record link, with its code values kept as static ints beside the fields.
 */
package com.calviria.ijiazu.wechat.data;

public class WechatMsgModel {
    //消息体：
    // id、from nickName、是否已读、内容（语音、文本、文本+语音）
    public static int READ = 1;
    public static int UN_READ = 2;
    public String msgId;
    public String fromUserNickName;
    public String fromUserId;
    /**
     * New messages start as unread.
     */
    public int status = UN_READ;
    public long createTime;
    public int contentType;
    public static int TYPE_TEXT = 1;
    public static int TYPE_VOICE = 2;
    public static int TYPE_OTHER = 3;
    public String content;
    public int msgType;
    public static int TYPE_MSG_RECEIVE = 1;
    public static int TYPE_MSG_SEND = 2;
    public boolean isSelected = false;
    public String recordLink;

}
