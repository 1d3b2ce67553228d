/*
 * Plain holder for an access token string and two long timestamps.
 */
package com.calviria.ijiazu.wechat.data;

public class TokenCache {

    public String AccessToken;
    public long tokenTime;
    public long firstTime;
}
