/*
 * Callback told the list position of a removed song.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

public interface RemoveMusicListener {
    /**
     * 提示Index项已被删除
     * @param index
     */
    public void removeItem(int index);
}
