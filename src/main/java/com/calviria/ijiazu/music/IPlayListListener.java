/*
 * Callbacks a music player uses to report playback events, cover art and errors.
 */
package com.calviria.ijiazu.music;

import android.graphics.Bitmap;

public interface IPlayListListener {
    
    public void onPlayMusic();
    
    public void onPauseMusic();
    
    public void onPlayerPrepared();
    
    public void onCompleteMusic();
    
    public void onPlayPre();
    
    public void onPlayNext();
    
    public void onSongImage(Bitmap bmp);
    
    public void onWaitLoading();
    
    /**
     * errorType separates kinds of failure and errorCode gives the detail within that kind.
     */
    public void onPlayError(int errorType,int errorCode);

    public void onSongImageLink(String link);
}
