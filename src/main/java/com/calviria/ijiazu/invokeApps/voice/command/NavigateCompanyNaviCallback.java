/*
 * Reports the outcome of starting navigation to the company POI. Both outcomes close the speech
 * view. An error is first voiced through the NaviOperation, reached via the runnable and db
 * listener chain.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.state.StateAction;
import com.calviria.ijiazu.navisdk.NaviStartListener;
import com.calviria.ijiazu.util.FoUtil;

class NavigateCompanyNaviCallback implements NaviStartListener {

    final NavigateCompanyRunnable owner;

    NavigateCompanyNaviCallback(final NavigateCompanyRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onNaviSuccess() {
        StateAction.getInstance().closeView(false);
    }

    @Override
    public void onNaviError(int code, int naviType, String txt) {
        // Empty error text falls back to the navi_sdk_init_failed resource.
        if (FoUtil.isEmpty(txt)) {
            owner.owner.owner.speakResource(R.string.navi_sdk_init_failed);
        } else {
            owner.owner.owner.speakText(txt);
        }
        StateAction.getInstance().closeView(false);
    }

}
