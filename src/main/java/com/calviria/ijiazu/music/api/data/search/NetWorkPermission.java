/*
 * Holds a permission block made of an availability flag and two string arrays.
 */
package com.calviria.ijiazu.music.api.data.search;

public class NetWorkPermission {
    boolean available;
    String[] need_vip;
    String[] quality;
}
