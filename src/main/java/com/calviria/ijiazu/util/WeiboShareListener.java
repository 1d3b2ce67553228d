/*
 * ShareSDK callback that forwards cancels and errors to ShareUtil.shareHandler in the same way as
 * ShareListener, but tags errors with the code whose handler branch looks for the permission
 * message; completion posts nothing.
 */
package com.calviria.ijiazu.util;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class WeiboShareListener implements PlatformActionListener
{

    @Override
    public void onCancel(Platform platform, int action)
    {
        Message msg = ShareUtil.shareHandler.obtainMessage();
        // share cancelled
        msg.what = 2014101103;
        ShareUtil.shareHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result)
    {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t)
    {

        Message msg = ShareUtil.shareHandler.obtainMessage();
        // obj carries the Throwable, which ShareResultHandler casts in order to read its message.
        msg.what = 2014101104;
        msg.arg1 = action;
        msg.obj = t;
        ShareUtil.shareHandler.sendMessage(msg);
    }

}
