/*
 * Text message payload for one recipient: the message type defaults to "text", the body is nested,
 * and toString leaves the body out.
 */
package com.calviria.ijiazu.wechat.data;

public class ToUserTextData {
    public String touser = "";
    public String msgtype = "text";
    public ToUserTextDataText text;


    @Override
    public String toString() {
        return "ToUserTextData{" +
                "touser='" + touser + '\'' +
                ", msgtype='" + msgtype + '\'' +
                '}';
    }
}
