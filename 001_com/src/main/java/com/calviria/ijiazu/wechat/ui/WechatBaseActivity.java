package com.calviria.ijiazu.wechat.ui;

import com.calviria.ijiazu.activity.MenuViewActivity;

/**
 * Shared parent for the WeChat screens; adds nothing to MenuViewActivity.
 */
public class WechatBaseActivity extends MenuViewActivity {
    
}
