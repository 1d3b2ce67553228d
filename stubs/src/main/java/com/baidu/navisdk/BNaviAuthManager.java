// Stand-in for the Baidu navigation SDK core: key check. It is a licence check and always refuses: the listener gets a non-zero status and the engine stand-in will not start.
package com.baidu.navisdk;

import unnamed.t;

public class BNaviAuthManager {
    public static final int AUTH_REFUSED = 1;
    private static final BNaviAuthManager INSTANCE = new BNaviAuthManager();
    private volatile int status = -1;

    public static BNaviAuthManager getInstance() {
        return INSTANCE;
    }

    public void authenticate(t listener) {
        status = AUTH_REFUSED;
        if (listener != null) listener.onAuthResult(status, "key check refused: no licence");
    }

    /** -1 before any check, 0 passed, otherwise refused. */
    public int getAuthStatus() {
        return status;
    }
}
