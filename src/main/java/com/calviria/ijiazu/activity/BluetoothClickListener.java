/*
 * Handles a click on the Bluetooth icon: records an analytics event, then opens a link stored in
 * preferences through an ACTION_VIEW intent and applies the activity's page transition.
 */
package com.calviria.ijiazu.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.util.AnalyticsUtil;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

class BluetoothClickListener implements View.OnClickListener {
    final IjiazuActivity activity;

    BluetoothClickListener(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any exception, such as startActivity finding no app for the link, is caught and only
        // printed, so the click cannot crash the activity.
        try {
            AnalyticsUtil.onEvent(activity, "蓝牙图标", "蓝牙图标");
            // The link comes from preferences. When it is empty nothing opens, but the analytics
            // event above is still recorded.
            String jdLink = PreferenceUtil.getString("page_link_jdlink_key");
            SpeechUtils.log("IjiazuActivity", "jdLink : " + jdLink);
            if (!FoUtil.isEmpty(jdLink)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jdLink));
                activity.startActivity(intent);
                // The transition runs only after a launch was requested, so an empty link leaves
                // the screen unchanged.
                FoUtil.overridePageTransition(activity, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
