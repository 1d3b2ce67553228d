/*
 * Click handler in SettingActivity that opens the share-app menu through
 * ShareUtil.showShareAppMenu, with the activity as context.
 */
package com.calviria.ijiazu.activity;

import android.view.View;

import com.calviria.ijiazu.util.ShareUtil;

class ShareClickListener implements View.OnClickListener
{
    final SettingActivity activity;

    ShareClickListener(SettingActivity paramSettingActivity)
    {
        this.activity = paramSettingActivity;
    }

    public void onClick(View paramView)
    {
        ShareUtil.showShareAppMenu(this.activity);
    }
}
