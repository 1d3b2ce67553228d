// Stand-in for the e-car vendor's network checker: sets the service's network state (1 online,
// 0 offline) from the connectivity service when it is made.
package com.synedex.ecarnet;

import android.content.Context;

public class NetworkChecker {

    public NetworkChecker(EcarNetService service, Context context) {
        service.networkState = DeviceInfo.isNetworkAvailable(context) ? 1 : 0;
    }
}
