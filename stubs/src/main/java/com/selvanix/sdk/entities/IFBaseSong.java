// Stands in for the online-music SDK's song entity (com.selvanix.sdk.entities.IFBaseSong): a song the SDK player can play.
package com.selvanix.sdk.entities;

public interface IFBaseSong {
    /** Path or URL of the audio to play. */
    String getListenFile();
}
