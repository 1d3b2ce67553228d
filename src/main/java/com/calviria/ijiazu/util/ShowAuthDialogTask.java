/*
 * Builds a WelcomeAuthDialog on the stored context, gives it the InitCallback as its auth
 * listener, then shows it. It must run on a thread where Android allows showing dialogs.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

import com.calviria.ijiazu.ui.dialog.WelcomeAuthDialog;
import com.calviria.ijiazu.wechat.api.listener.InitCallback;

final class ShowAuthDialogTask implements Runnable {
    final Context context;
    final InitCallback listener;

    ShowAuthDialogTask(Context context, InitCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        WelcomeAuthDialog dialog = new WelcomeAuthDialog(context);
        dialog.setAuthListener(listener);
        dialog.show();
    }
}
