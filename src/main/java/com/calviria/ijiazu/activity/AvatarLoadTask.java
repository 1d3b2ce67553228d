/*
 * Decodes the account's avatar file off the UI thread and posts the Bitmap as a message obj to the
 * activity's delayHandler for display.
 */
package com.calviria.ijiazu.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.calviria.ijiazu.accountmgr.data.AccountInfo;

class AvatarLoadTask implements Runnable
{
    final IjiazuActivity activity;
    /**
     * Prefix joined directly to accountInfo.Avatar with no separator added, so it has to end with
     * one: "dir/" + "a.png" gives "dir/a.png".
     */
    final String avatarDir;
    final AccountInfo accountInfo;

    AvatarLoadTask(IjiazuActivity paramIjiazuActivity, String paramString, AccountInfo paramAccountInfo)
    {
        this.activity = paramIjiazuActivity;
        this.avatarDir = paramString;
        this.accountInfo = paramAccountInfo;
    }

    public void run()
    {
        Bitmap localBitmap = null;
        try
        {
            localBitmap = BitmapFactory.decodeFile(this.avatarDir + this.accountInfo.Avatar);
            // A missing or undecodable file gives null, so nothing is posted and the current image
            // stays.
            if ((localBitmap == null) || (localBitmap.isRecycled()))
                return;
            Message localMessage = this.activity.delayHandler.obtainMessage();
            localMessage.obj = localBitmap;
            this.activity.delayHandler.sendMessage(localMessage);
        }
        catch (Exception localException)
        {
            if ((localBitmap != null) && (!localBitmap.isRecycled()))
                localBitmap.isRecycled();
        }
    }
}
