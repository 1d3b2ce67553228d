/*
 * Registration request body. MobileType starts at 0, which matches neither MAJORPHONE (1) nor
 * SUBPHONE (2), and ImeiCode and SimCode start as empty strings.
 */
package com.calviria.ijiazu.ecar.data.post;

public class ECardRegist {

    public static final int MAJORPHONE = 1;
    public static final int SUBPHONE = 2;
    /**
     * 预留
     */
    public String ImeiCode = "";
    /**
     * 预留
     */
    public String SimCode = "";
    public String Mobile;
    public int MobileType = 0;

}
