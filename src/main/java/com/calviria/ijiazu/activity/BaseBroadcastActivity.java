/*
 * Base activity that listens for the avatar-load-success action between onStart and onStop when a
 * subclass sets regAvatarBroadcast. It calls onAvatarComplete for each matching broadcast, which
 * subclasses override.
 */
package com.calviria.ijiazu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BaseBroadcastActivity extends BaseActivity {

    /**
     * Must be set before onStart, for example in onCreate, to take effect; the same flag also
     * gates unregistering in onStop.
     */
    protected boolean regAvatarBroadcast;
    protected static String ACCOUNT_AVATAR_LOAD_SUCCESS = "android.com.calviria.ijiazu.action.ACCOUNT_AVATAR_LOAD_SUCCESS";

    private AvatarBroadcastReceiver avatarBroadcastReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        if (regAvatarBroadcast) {
            IntentFilter avatarBroadcast = new IntentFilter();
            avatarBroadcast.addAction(ACCOUNT_AVATAR_LOAD_SUCCESS);
            avatarBroadcastReceiver = new AvatarBroadcastReceiver();
            registerReceiver(avatarBroadcastReceiver, avatarBroadcast);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (regAvatarBroadcast && avatarBroadcastReceiver != null) {
            unregisterReceiver(avatarBroadcastReceiver);
            // Cleared so that a second onStop does not unregister again, and a fresh receiver is
            // made on the next onStart.
            avatarBroadcastReceiver = null;
        }
    }

    protected class AvatarBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, since the receiver is registered without a handler.
            onAvatarComplete();
        }
    }

    public void onAvatarComplete() {

    }
}
