/*
 * Creates a WelcomeMsgDialog on the given BaseActivity and shows it when run; it sets no listener
 * and keeps no reference to the dialog.
 */
package com.calviria.ijiazu.util;

import com.calviria.ijiazu.activity.BaseActivity;
import com.calviria.ijiazu.ui.dialog.WelcomeMsgDialog;

final class ShowHintDialogTask implements Runnable {
    final BaseActivity activity;

    ShowHintDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WelcomeMsgDialog dialog = new WelcomeMsgDialog(activity);
        dialog.show();
    }
}
