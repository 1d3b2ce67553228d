/*
 * Click handler that ends navigation through RoutePlanActivity.finishNavi, then finishes the
 * activity held by the given RoutePlanActivityHandler.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final RoutePlanActivityHandler handler;

    ExitClickListener(RoutePlanActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        RoutePlanActivity.finishNavi();
        this.handler.activity.finish();
    }
}
