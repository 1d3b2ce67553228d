/*
 * Request naming an account by AID together with an update time.
 */
package com.calviria.ijiazu.icloud.data;

public class WechatContactReq {
    public String AID;
    public long UpdateTime;//更新时间
}
