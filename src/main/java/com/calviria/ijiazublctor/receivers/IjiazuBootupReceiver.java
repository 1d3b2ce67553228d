/*
 * Starts IjiazuService on every broadcast routed to this receiver; onReceive never looks at the
 * intent's action.
 */
package com.calviria.ijiazublctor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazublctor.services.IjiazuService;

public class IjiazuBootupReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, IjiazuService.class));
    }
}
