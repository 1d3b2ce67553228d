/*
 * Runs on the main looper after the company lookup succeeds. It announces str_scene_navi_company,
 * then starts navigation from the current position to the looked-up POI, with
 * NavigateCompanyNaviCallback receiving the result.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.navisdk.control.NaviControl;

class NavigateCompanyRunnable implements Runnable {

    final NavigateCompanyDbListener owner;
    final Object result;

    NavigateCompanyRunnable(final NavigateCompanyDbListener owner, final Object result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.owner.speakResourceWithFlag(R.string.str_scene_navi_company, false);
        // The cast holds because NavigateCompanyDbListener posts this task only for PoiItem2
        // results.
        NaviControl.startNaviFromCurrent((PoiItem2) result,
                new NavigateCompanyNaviCallback(this), NaviOperation.context);
    }
}
