/*
 * Main-thread side of the avatar load. AvatarLoadTask decodes the image on another thread and
 * posts the Bitmap here through the activity's delayHandler, and this handler shows it in both the
 * drawer photo view and the more button.
 */
package com.calviria.ijiazu.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.ui.RoundImageView;

class AvatarLoadHandler extends Handler
{
    final IjiazuActivity activity;

    AvatarLoadHandler(IjiazuActivity paramIjiazuActivity)
    {
        this.activity = paramIjiazuActivity;
    }

    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        try
        {
            // Any exception here, such as an obj that is not a Bitmap, is swallowed by the empty
            // catch, and the previous images stay.
            Bitmap localBitmap = (Bitmap)paramMessage.obj;
            BitmapDrawable localBitmapDrawable = new BitmapDrawable(localBitmap);
            RoundImageView localRoundImageView = (RoundImageView)this.activity.drawerLayout.findViewById(R.id.iv_self_photo);
            if (localRoundImageView != null)
                localRoundImageView.setImageDrawable(localBitmapDrawable);
            if (this.activity.moreButton != null)
            {
                this.activity.moreButton.setImageDrawable(localBitmapDrawable);
                // Puts the transparent color resource behind the avatar drawable on the button.
                this.activity.moreButton.setBackgroundColor(this.activity.getResources().getColor(R.color.transparent));
            }
        }
        catch (Exception localException)
        {
        }
    }
}
