/*
 * Dismisses the route plan activity's alert dialog and queues message 2 on its delayHandler, to
 * arrive 10000 ms later.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final RoutePlanActivityHandler handler;

    RetryClickListener(RoutePlanActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        this.handler.activity.alertDialog.dismiss();
        this.handler.activity.delayHandler.sendEmptyMessageDelayed(2, 10000L);
    }
}
