/*
 * After the home location is stored, speaks a confirmation through the owner with its flag set to
 * true. The text is built from str_scene_save_home, a comma, str_scene_navi_prepare and the POI's
 * name. The result and failure callbacks do nothing.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;

class SaveHomeListener implements IDBListener {

    final NaviOperation owner;
    final PoiItem2 poi;

    SaveHomeListener(final NaviOperation owner, final PoiItem2 poi) {
        this.owner = owner;
        this.poi = poi;
    }

    @Override
    public void onSuccess() {
        // The static NaviOperation context must already be set when this fires, because both
        // strings are read through it.
        final String txt = NaviOperation.context
                .getResources().getString(R.string.str_scene_save_home)
                + ","
                + NaviOperation.context
                .getResources().getString(R.string.str_scene_navi_prepare)
                + poi.getName();
        owner.postSpeakText(txt, true);
    }

    @Override
    public void onResult(Object result, int errorCode, String errorMsg) {
    }

    @Override
    public void onFail() {
    }
}
