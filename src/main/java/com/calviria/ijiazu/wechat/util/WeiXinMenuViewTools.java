/*
 * Declares an empty public class with no fields or methods.
 */
package com.calviria.ijiazu.wechat.util;

public class WeiXinMenuViewTools {
}
