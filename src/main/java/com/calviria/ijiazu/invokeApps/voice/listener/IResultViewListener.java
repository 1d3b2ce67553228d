/*
 * Single callback carrying an integer flag about the result view's current content.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

public interface IResultViewListener {
    void getCurrentContent(int flag);
}
