// Stand-in for the Baidu navigation SDK core: the route-plan observer of the SDK; asks for offline data when a plan fails for lack of it (code 19).
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlanObserver;

public class RoutePlanObserver implements BNRoutePlanObserver {
    public interface IJumpToDownloadListener {
        void onJumpToDownloadOfflineData();
    }

    private final IJumpToDownloadListener listener;

    public RoutePlanObserver(Activity activity, IJumpToDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void update(BNSubject subject, int type, int resultCode, Object msg) {
        if (type == 1 && resultCode == 19 && listener != null) listener.onJumpToDownloadOfflineData();
    }
}
