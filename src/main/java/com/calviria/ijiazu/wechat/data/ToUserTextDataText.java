/*
 * Holds the content string of a text message body, empty by default.
 */
package com.calviria.ijiazu.wechat.data;

public class ToUserTextDataText {
    public String content = "";


}
