package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.content.Intent;
import android.view.View;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.SpeechHelpActivity;
import com.calviria.ijiazu.speech.log.SpeechUtils;

/**
 * Handles the mask's stop and help buttons through the shared static activity from the last
 * show().
 */
class MaskClickListener implements View.OnClickListener {
    final MaskView sm;

    MaskClickListener(MaskView owner) {
        this.sm = owner;
    }

    @Override
    public void onClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.menu_view_speech_stop:
                SpeechUtils.log(MaskView.TAG, "---- menu stop ---");
                // Stop invokes code 102 with 300 (50 * 6), posting to the controller's main
                // handler.
                sm.voiceController.invokeVoice(MaskView.activity, 102, 50 * 6, sm.voiceController.mainHandler, true);
                break;
            case R.id.menu_view_speech_help:
                SpeechUtils.log(MaskView.TAG, "---- menu help ---");
                // Help invokes code 103 with the same 300, opens the help screen, then hides the
                // mask.
                sm.voiceController.invokeVoice(MaskView.activity, 103, 50 * 6, sm.voiceController.mainHandler, true);
                Intent intent = new Intent(MaskView.activity, SpeechHelpActivity.class);
                MaskView.activity.startActivity(intent);
                sm.hide();
                break;
        }
    }

}
