/*
 * A handler that drives RoutePlanActivity's navigation flow from messages posted to it. It reads
 * the activity's dialogs and the static activeContext and isActive flags before acting. When the
 * network alert first appears, it builds the alert content and wires the quit and retry buttons to
 * listeners that receive this handler.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.calviria.ijiazu.R;

/**
 * Handles messages by their what value: 1 shows the loading dialog, 0 starts navigation and 2
 * raises the network alert. Any other value is only logged.
 */
class RoutePlanActivityHandler extends Handler
{
    final RoutePlanActivity activity;

    RoutePlanActivityHandler(RoutePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message is logged before dispatch, including codes the switch ignores.
        Log.d(RoutePlanActivity.TAG, "handlerNavi msg.what is " + msg.what);
        switch (msg.what) {
        case 1:
            // Both the static activeContext and isActive must hold before the loading dialog is
            // shown.
            if (null != RoutePlanActivity.activeContext && RoutePlanActivity.isActive()) {
                // The isShowing() check keeps repeated messages from calling show() on a dialog
                // that is already up.
                if (this.activity.loadingDialog != null && !this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.show();
                }
            }
            break;
        case 0:
            // Navigation starts only while the activity is active and both dialogs have been
            // created.
            if (RoutePlanActivity.isActive() && this.activity.alertDialog != null && this.activity.loadingDialog != null) {
                this.activity.startNavigation();
            }
            break;
        case 2:
            // Unlike cases 0 and 1, this case does not check isActive; only activeContext and an
            // existing alertDialog are required.
            if (null != RoutePlanActivity.activeContext && this.activity.alertDialog != null) {
                // The prompt is spoken on every such message, even when the alert is already
                // showing.
                this.activity.playTtsText(R.string.str_scene_navi_network_notwork);
                // The dialog content is built only when the dialog is first shown. setContentView
                // comes after show() so dialog_update replaces the window's content, and the ids
                // below must exist in that layout.
                if (!this.activity.alertDialog.isShowing())
                {
                    this.activity.alertDialog.show();
                    // The dialog's window is kept on the activity's window field, so other code on
                    // the activity can reach the built alert.
                    this.activity.window = this.activity.alertDialog.getWindow();
                    this.activity.window.setContentView(R.layout.dialog_update);
                    ((TextView)this.activity.window.findViewById(R.id.dialog_txt_title)).setText(R.string.app_name);

                    TextView message = (TextView)this.activity.window.findViewById(R.id.dialog_txt);
                    message.setGravity(Gravity.CENTER_HORIZONTAL);
                    message.setText(R.string.confirm_quit_navi);

                    // btn_ok quits and btn_cancel retries.
                    Button quit = (Button)this.activity.window.findViewById(R.id.btn_ok);
                    // Both button listeners receive this handler rather than the activity.
                    quit.setOnClickListener(new ExitClickListener(this));

                    Button retry = (Button)this.activity.window.findViewById(R.id.btn_cancel);
                    retry.setOnClickListener(new RetryClickListener(this));
                }
            }
            break;
        }
        // super.handleMessage runs after the switch for every message, whatever its code.
        super.handleMessage(msg);
    }
}
