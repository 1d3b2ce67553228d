/*
 * Handles direction-key and resume events through KeyActionAdapter; only resume adds its own
 * behaviour, and the other overrides defer to the superclass.
 */
package com.calviria.ijiazu.invokeApps.music;

import android.content.Context;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.invokeApps.KeyActionAdapter;
import com.calviria.ijiazu.util.MusicUtilTools;

/**
 * 调用本地音乐
 *
 */
public class InvokeMusicAdapter extends KeyActionAdapter {

    @Override
    public void upPressed(Context ctx) {
        super.upPressed(ctx);
    }
    @Override
    public void upLongPressed(Context ctx) {
        super.upLongPressed(ctx);
    }

    @Override
    public void downPressed(Context ctx) {
        super.downPressed(ctx);
    }
    @Override
    public void downLongPressed(Context ctx) {
        super.downLongPressed(ctx);
    }

    @Override
    public void leftPressed(Context ctx) {
        super.leftPressed(ctx);
    }
    @Override
    public void rightPressed(Context ctx) {
        super.rightPressed(ctx);
    }

    @Override
    public void resume(Context ctx, boolean isUp, boolean anim) {
        // Local playback starts with the application Context from IjiazuApp rather than ctx, and
        // it runs before the inherited resume logic.
        MusicUtilTools.playMusicSDKForChange(IjiazuApp.getContext());
        super.resume(ctx, isUp, anim);
    }
}
