/*
 * From SettingActivity, logs an analytics event and opens NaviAppSelectActivity, then applies the
 * entry transition from FoUtil.animForActivity.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.TCAgentUtil;

class NaviAppSettingClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    NaviAppSettingClickListener(SettingActivity paramSettingActivity)
    {
        this.activity = paramSettingActivity;
    }

    public void onClick(View paramView)
    {
        TCAgentUtil.onEvent(this.activity, "导航应用设置", "导航应用设置");
        Intent localIntent = new Intent(this.activity, NaviAppSelectActivity.class);
        if (localIntent != null)
            try
            {
                // If startActivity throws, for example because the target cannot be resolved, the
                // exception is swallowed, no animation is applied and the tap does nothing.
                this.activity.startActivity(localIntent);
                FoUtil.animForActivity(this.activity, true);
                return;
            }
            catch (Exception localException)
            {
            }
    }
}
