/*
 * Registers the message-mode guide dialog as foreground with KeyActionCenter while it is resumed,
 * and removes the registration on pause.
 */
package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.invokeApps.KeyActionCenter;

public class WechatNaviDialogActivity extends WechatBaseDialogActivity {


    /**
     * 消息模式引导框Activity标记<br>
     */
    @Override
    protected void onResumeSelf() {
        KeyActionCenter.getInstance().setWeiXinNaviDialogForeground();
    }

    @Override
    protected void onPauseSelf() {
        KeyActionCenter.getInstance().removeWeiXinNaviDialogForeground();
    }
}
