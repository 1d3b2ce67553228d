/*
 * Shows a cover bitmap in the player's song image view, first resetting the view to the default
 * picture and then setting the bitmap only if it is non-null and not recycled, with a log line for
 * either outcome.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.graphics.Bitmap;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.music.api.util.MusicSDKTools;
import com.calviria.ijiazu.util.FoUtil;

class CoverImageRunnable implements Runnable {
    final PlayerActivity activity;
    final Bitmap bitmap;

    CoverImageRunnable(PlayerActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run() {
        if (activity.songImage != null) {
            // The default picture stays visible if the bitmap is unusable or setImageBitmap
            // throws.
            activity.songImage.setImageResource(R.drawable.player_default_pic);
            // A recycled bitmap cannot be drawn, so it is treated the same as null.
            if (bitmap == null || bitmap.isRecycled()) {
                MusicSDKTools.printErrorLog(BaseActivity.TAG + " PlayPage onSongImage bitmap error");
            } else {
                MusicSDKTools.printLog(BaseActivity.TAG + " PlayPage onSongImage");
                try {
                    activity.songImage.setImageBitmap(bitmap);
                    FoUtil.printLog("ivSong.setImageBitmap");
                    MusicSDKTools.printLog("ivSong.setImageBitmap");
                } catch (Exception e) {
                    e.printStackTrace();
                    MusicSDKTools.printErrorLog(BaseActivity.TAG + " ivSong.setImageBitmap error");
                }
            }
        }
    }
}
