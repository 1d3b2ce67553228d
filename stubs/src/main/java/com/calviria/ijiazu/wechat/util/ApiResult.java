// Stand-in for the result of the WeChat app's in-car message API (vendor ApiResult).
package com.calviria.ijiazu.wechat.util;

public class ApiResult {
    public int code;
    public Object data;
}
