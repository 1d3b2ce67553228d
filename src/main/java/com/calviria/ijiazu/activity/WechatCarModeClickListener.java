/*
 * From SettingActivity, logs an analytics event and opens WechatPlayModeSelectActivity with the
 * FoUtil.animForActivity transition, in the same pattern as NaviAppSettingClickListener.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;

class WechatCarModeClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    WechatCarModeClickListener(SettingActivity paramSettingActivity)
    {
        this.activity = paramSettingActivity;
    }

    public void onClick(View paramView)
    {
        TCAgentUtil.onEvent(this.activity, "微信车载模式", "微信车载模式");
        Intent localIntent = new Intent(this.activity, WechatPlayModeSelectActivity.class);
        if (localIntent != null)
            try
            {
                // Any exception from starting the activity is swallowed, so the tap then does
                // nothing and no animation runs.
                this.activity.startActivity(localIntent);
                FoUtil.animForActivity(this.activity, true);
                return;
            }
            catch (Exception localException)
            {
            }
    }
}
