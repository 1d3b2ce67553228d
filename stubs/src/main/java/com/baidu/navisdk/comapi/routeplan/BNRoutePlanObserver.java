// Stand-in for the Baidu navigation SDK core: route-plan observer.
package com.baidu.navisdk.comapi.routeplan;

import com.baidu.navisdk.comapi.base.BNSubject;

public interface BNRoutePlanObserver {
    void update(BNSubject subject, int type, int resultCode, Object msg);
}
