/*
 * Handles up, down, left, right and resume key events through KeyActionAdapter. Every override
 * passes its Context and flags straight to the superclass, so the behaviour is exactly the
 * inherited one. Any FM-specific action would go in these bodies, before or after the super call.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.content.Context;

import com.calviria.ijiazu.invokeApps.KeyActionAdapter;

public class InvokeFMSDK extends KeyActionAdapter {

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
        super.resume(ctx, isUp, anim);
    }

}
