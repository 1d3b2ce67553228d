/*
 * Turns voice-control broadcasts into music playback commands: when an intent carries the music
 * flag, a start command calls play() and a stop command calls pause() on the player that
 * MusicPlayerTools returns for the application context. Intents without the flag, with an empty or
 * unknown command, or that arrive when no player is returned, are ignored.
 */
package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.util.FoUtil;

public class MusicControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IYunJiaMusicPlayer player;
        if(intent != null) {
            Log.d("[voice_control]MusicControlReceiver", "onReceive " + intent.toString());
            // The extra defaults to false, so an intent that lacks it is dropped without reading
            // the command.
            if (intent.getBooleanExtra("VOICE_CONTROL_DES_MUSIC", false)) {
                String action = intent.getStringExtra("VOICE_CONTROL_ACTION_COMMAND");
                // Screening empty or missing commands here keeps the equals calls below from
                // running on null.
                if(!FoUtil.isEmptyString(action)) {
                    if (action.equals("VOICE_CONTROL_DES_MUSIC_START")) {
                        // the player the user last chose
                        player = MusicPlayerTools.getMusicPlayer(IjiazuApp.getContext());
                        if (null != player) {
                            player.play();
                        }
                    } else if (action.equals("VOICE_CONTROL_DES_MUSIC_STOP")) {
                        // The player is looked up again on each broadcast rather than cached, so
                        // each command goes to whatever player getMusicPlayer returns at that
                        // moment.
                        player = MusicPlayerTools.getMusicPlayer(IjiazuApp.getContext());
                        if (null != player) {
                            player.pause();
                        }
                    }
                }
            }
        }
    }
}
