/*
 * Only logs incoming broadcasts. For each non-null intent it writes the action string to the debug
 * log and takes no other action.
 */
package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TTSControlReceiver extends BroadcastReceiver {
    private static final String TAG = "[voice_control]VoiceControlReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null)
            Log.d(TAG, "onReceive " + intent.getAction());
    }
}
