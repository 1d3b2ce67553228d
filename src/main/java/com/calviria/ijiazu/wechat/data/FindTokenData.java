/*
 * Request body carrying a single Code string, empty by default.
 */
package com.calviria.ijiazu.wechat.data;

public class FindTokenData {
    public  String Code = "";
}
