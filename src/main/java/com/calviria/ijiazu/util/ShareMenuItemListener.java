/*
 * Handles a tap in the share menu by reading back the share_menu array the list was built from,
 * passing the tapped label to ShareUtil.shareToTarget, then closing the dialog.
 */
package com.calviria.ijiazu.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.calviria.ijiazu.R;

final class ShareMenuItemListener implements DialogInterface.OnClickListener
{

    final Activity	activity;

    ShareMenuItemListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

        String[] menu = this.activity.getResources()
                                     .getStringArray(R.array.share_menu);
        // The index from which maps into the same array, so its entries must match the literal
        // labels that shareToTarget compares against.
        ShareUtil.shareToTarget(this.activity, menu[which]);
        dialog.dismiss();
    }

}
