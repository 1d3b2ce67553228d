/*
 * ShareSDK callback for the general share paths that forwards cancel and error outcomes as
 * messages to ShareUtil.shareHandler, so handling runs on that handler's thread; completion posts
 * nothing.
 */
package com.calviria.ijiazu.util;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

final class ShareListener implements PlatformActionListener
{

    @Override
    public void onCancel(Platform platform, int action)
    {
        Message msg = ShareUtil.shareHandler.obtainMessage();
        // share cancelled
        msg.what = 2014101103;
        // ShareResultHandler's switch has no branch for this what value, so the message is
        // consumed without a toast.
        ShareUtil.shareHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result)
    {
    }

    @Override
    public void onError(Platform platform, int action, Throwable t)
    {
        // 操作失败的处理代码
        t.printStackTrace();
        Message msg = ShareUtil.shareHandler.obtainMessage();
        // The error code, action and Throwable travel in the message; ShareResultHandler picks its
        // toast from the Throwable's type and text.
        msg.what = 2014101102;
        msg.arg1 = action;
        msg.obj = t;
        ShareUtil.shareHandler.sendMessage(msg);
    }

}
