// Stand-in for the Baidu navigation SDK core: engine start; it honours the key check and reports message 1301 with arg1 0 only when the check passed.
package com.baidu.navisdk;

import android.os.Handler;

import com.baidu.navisdk.model.datastruct.EngineCommonConfig;

public class BNaviEngineManager {
    private static final BNaviEngineManager INSTANCE = new BNaviEngineManager();

    public static BNaviEngineManager getInstance() {
        return INSTANCE;
    }

    public boolean initEngine(EngineCommonConfig config, Handler handler) {
        boolean ok = config != null && BNaviAuthManager.getInstance().getAuthStatus() == 0;
        if (handler != null) handler.obtainMessage(1301, ok ? 0 : 1, 0).sendToTarget();
        return ok;
    }
}
