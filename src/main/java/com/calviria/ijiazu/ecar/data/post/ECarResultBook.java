/*
 * Holds a reply whose data carries a single contactNum, a package-private int.
 */
package com.calviria.ijiazu.ecar.data.post;

public class ECarResultBook {
    public boolean success;

    public static class Info{
        int contactNum;
    }

    public int errorCode = -1;
    public String errorMessage;

    public Info data;


}
