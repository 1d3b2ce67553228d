/*
 * Response holder for an error code, an info string and an access token.
 */
package com.calviria.ijiazu.wechat.data;

public class TokenData {
   public int ErrCode;
    public String Info;
    public String AccessToken;

}
