package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.MenuViewActivity;

/**
 * Shared parent for the WeChat screens: they slide down when they close, unless a screen clears
 * needExitAnim first.
 */
public class WechatBaseActivity extends MenuViewActivity {
    public boolean needExitAnim = true;

    @Override
    public void finish() {
        super.finish();
        if (needExitAnim) {
            overridePendingTransition(0, R.anim.push_down_out);
        }
    }
}
