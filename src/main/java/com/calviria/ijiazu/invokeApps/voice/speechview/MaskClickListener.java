/*
 * Handles clicks on the mask's two menu views: stop sends code 102 to the speech action
 * controller, while help sends code 103, opens the help activity from the mask's static context
 * and dismisses the mask.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.SpeechHelpActivity;
import com.calviria.ijiazu.speech.util.SpeechUtils;

class MaskClickListener implements View.OnClickListener {
    final MaskView sm;

    MaskClickListener(MaskView owner) {
        this.sm = owner;
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored; any other id falls through the switch with no action.
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.menu_view_speech_stop:
                SpeechUtils.log(MaskView.TAG, "---- menu stop ---");
                // Stop invokes code 102 with 300 (50 * 6), posting to the controller's speech
                // handler.
                sm.speechActionController.Controller(MaskView.mContext, 102, 50 * 6, sm.speechActionController.speechHandler, true);
                break;
            case R.id.menu_view_speech_help:
                SpeechUtils.log(MaskView.TAG, "---- menu help ---");
                sm.speechActionController.Controller(MaskView.mContext, 103, 50 * 6, sm.speechActionController.speechHandler, true);
                Intent intent = new Intent(MaskView.mContext, SpeechHelpActivity.class);
                MaskView.mContext.startActivity(intent);
                // Dismissal comes after startActivity, so the help screen is requested before the
                // mask goes away.
                sm.dismiss();
                break;
        }
    }

}
