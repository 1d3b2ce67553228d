/*
 * Click handler for the activity's unsupportedDialog. With a network connection it opens a web
 * page through an ACTION_VIEW intent; without one it starts SwitchAppActivity.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calviria.ijiazu.util.FoUtil;

class DownloadClickListener implements View.OnClickListener {
    final IjiazuActivity activity;

    DownloadClickListener(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FoUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://app.example/predownload/"));
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SwitchAppActivity.class);
            activity.startActivity(intent);
        }

        // These steps come after both branches, so the dialog is closed and the flag cleared
        // whichever activity was started.
        activity.unsupportedDialog.dismiss();
        activity.unsupportedShown = false;
    }
}
