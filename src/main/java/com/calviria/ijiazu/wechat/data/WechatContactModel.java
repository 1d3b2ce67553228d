/*
 * Mutable in-memory contact; the DAO fills and reads most fields, but not createTime or
 * isSelected.
 */
package com.calviria.ijiazu.wechat.data;

public class WechatContactModel {
    public long createTime;
    public String nickName;
    public String namePinYin;
    public String userId;
    public String avatar;
    public int lastMsgType;
    public String lastMsg;
    public long lastTime;
    public boolean isSelected = false;
}
