/*
 * Callback that receives the list position of a playlist entry that was deleted.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

public interface RemoveItemCallback {
    void removeItem(int position);
}
