package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.b.MusicPlayer;
import com.calviria.ijiazu.b.PlayerManager;
import com.calviria.ijiazu.util.CommonUtil;

/**
 * Acts only on broadcasts whose VOICE_CONTROL_DES_MUSIC extra is true; any other command string is
 * ignored.
 */
public class MusicControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayer player;
        if(intent != null) {
            Log.d("[voice_control]MusicControlReceiver", "onReceive " + intent.toString());
            if (intent.getBooleanExtra("VOICE_CONTROL_DES_MUSIC", false)) {
                String action = intent.getStringExtra("VOICE_CONTROL_ACTION_COMMAND");
                // A missing or empty command does nothing.
                if(!CommonUtil.isEmpty(action)) {
                    if (action.equals("VOICE_CONTROL_DES_MUSIC_START")) {
                        // 2015062410 selects the player category
                        player = PlayerManager.getPlayer(IjiazuApp.getContext(),
                                2015062410);
                        // getPlayer can return null here, in which case the start request is
                        // dropped.
                        if (null != player) {
                            player.play();
                        }
                    } else if (action.equals("VOICE_CONTROL_DES_MUSIC_STOP")) {
                        player = PlayerManager.getPlayer(IjiazuApp.getContext(),
                                2015062410);
                        // Same null guard as the start branch; stop is skipped when no player is
                        // returned.
                        if (null != player) {
                            player.stop();
                        }
                    }
                }
            }
        }
    }
}
