/*
 * Confirm button of a navigation-app choice dialog. It passes its stored message to
 * NaviAppSelectActivity.onNaviAppConfirmed and only then cancels the dialog, so the confirmation
 * runs before any cancel listener.
 */
package com.calviria.ijiazu.activity;

import android.app.AlertDialog;
import android.view.View;

class NaviAppChooseClickListener implements View.OnClickListener
{
    final AlertDialog dialog;
    final String message;
    final NaviAppSelectActivity activity;

    NaviAppChooseClickListener(NaviAppSelectActivity paramNaviAppSelectActivity, String paramString, AlertDialog paramAlertDialog)
    {
        this.activity = paramNaviAppSelectActivity;
        this.message = paramString;
        this.dialog = paramAlertDialog;
    }

    public void onClick(View paramView)
    {
        this.activity.onNaviAppConfirmed(this.message);
        this.dialog.cancel();
    }
}
