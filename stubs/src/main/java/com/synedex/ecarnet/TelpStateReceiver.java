// Stand-in for the e-car vendor's phone-state receiver: takes the call states PhoneCallReceiver
// relays ("msyTpye" 20 dialling with "telnumber", 22 off hook, 21 idle) into ServiceState.
package com.synedex.ecarnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synedex.sdk.core.ServiceState;

public class TelpStateReceiver extends BroadcastReceiver {

    public TelpStateReceiver(EcarNetService service) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("msyTpye", 0);
        if (type == 20) {
            ServiceState.callNumber = intent.getStringExtra("telnumber");
        } else if (type == 21) {
            ServiceState.callNumber = null;
        }
        if (type == 20 || type == 21 || type == 22) {
            ServiceState.callState = type;
        }
    }
}
