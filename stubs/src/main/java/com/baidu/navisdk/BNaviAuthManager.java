// Stand-in for the Baidu navigation SDK core: key check. It is a licence check and always refuses: the listener gets a non-zero status and the engine stand-in will not start.
package com.baidu.navisdk;

import android.os.Handler;
import android.os.Looper;

import unnamed.t;

public class BNaviAuthManager {
    public static final int AUTH_REFUSED = 1;
    private static final BNaviAuthManager INSTANCE = new BNaviAuthManager();
    private volatile int status = -1;

    public static BNaviAuthManager getInstance() {
        return INSTANCE;
    }

    /** The answer comes later on the main thread, as the server's would. */
    public void authenticate(final t listener) {
        status = AUTH_REFUSED;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthResult(status, "key check refused: no licence");
                }
            });
        }
    }

    /** -1 before any check, 0 passed, otherwise refused. */
    public int getAuthStatus() {
        return status;
    }
}
