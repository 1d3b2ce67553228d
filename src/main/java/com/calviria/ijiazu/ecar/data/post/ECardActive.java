/*
 * Request body for card activation; ActiveTime and OutTime are long values.
 */
package com.calviria.ijiazu.ecar.data.post;

public class ECardActive {
    public String CardID;
    public String CardPwd;

    public String Mobile;

    public long ActiveTime;
    /*
     * 过期时间
	 */
    public long OutTime;
}
