/*
 * Handler that turns share outcome messages into toasts on ShareUtil.currentActivity. One code
 * covers general failures, with the message chosen from the Throwable's type and text. Another
 * covers the Weibo listener's errors. A third shows a completion toast, and any other code passes
 * through the switch with no effect.
 */
package com.calviria.ijiazu.util;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.wechat.utils.WechatClientNotExistException;
import cn.sharesdk.wechat.utils.WechatTimelineNotSupportedException;

import com.calviria.ijiazu.R;

final class ShareResultHandler extends Handler
{

    @Override
    public void handleMessage(Message msg)
    {
        // currentActivity is assigned only in showShareTargetMenu, so shares started without that
        // menu toast on whichever activity last opened it, or null.
        switch (msg.what)
        {
            // share completed
            case 2014101101:
            {
                FoUtil.toast(ShareUtil.currentActivity,
                                          R.string.share_completed);
            }
            break;
            // share failed
            case 2014101102:
            {
                // Both WeChat exception types lead to the same client-unavailable message.
                if (msg.obj instanceof WechatClientNotExistException)
                {
                    FoUtil.toast(ShareUtil.currentActivity,
                                              R.string.wechat_client_inavailable);
                }
                else if (msg.obj instanceof WechatTimelineNotSupportedException)
                {
                    FoUtil.toast(ShareUtil.currentActivity,
                                              R.string.wechat_client_inavailable);
                }
                else if (msg.obj instanceof Throwable)
                {
                    // Any other Throwable is sorted by its toString text; for example, text
                    // containing "prevent duplicate publication" selects prevent_duplicate instead
                    // of share_failed.
                    if (msg.obj.toString() != null
                        && msg.obj.toString()
                                  .contains("prevent duplicate publication"))
                    {
                        FoUtil.toast(ShareUtil.currentActivity,
                                                  R.string.prevent_duplicate);
                    }
                    else
                    {
                        FoUtil.toast(ShareUtil.currentActivity,
                                                  R.string.share_failed);
                    }
                }
                else
                {

                    FoUtil.toast(ShareUtil.currentActivity,
                                              R.string.share_failed);
                }
            }
            break;
            // weibo share failed
            case 2014101104:
            {
                try
                {
                    // A null obj, a non-Throwable obj or a null message throws here or on the next
                    // line and lands in the catch, which shows the generic failure toast.
                    String msgStr = ((Throwable) msg.obj).getMessage();
                    // When the phrase is not found this way, this case shows no toast at all.
                    if (msgStr.indexOf("Insufficient app permissions!") > 0)
                    {
                        FoUtil.toast(ShareUtil.currentActivity,
                                                  R.string.share_failed_need_sinaweibo);
                    }
                }
                catch (Exception ee)
                {
                    FoUtil.toast(ShareUtil.currentActivity,
                                              R.string.share_failed);
                }
            }
            break;
        }
    }

}
