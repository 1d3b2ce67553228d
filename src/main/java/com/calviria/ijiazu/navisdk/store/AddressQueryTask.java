/*
 * Pool task that reads the stored address for one slot under the store's current naviType and
 * passes it through onResult with code 0 and a null tag; AddressDbListener treats a null result as
 * failure.
 */
package com.calviria.ijiazu.navisdk.store;

import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.NaviAddressUtils;

class AddressQueryTask implements Runnable {
	final AbstractNaviAddressStore store;
    final IDBListener dbListener;
    final int homeOrCompany;

    AddressQueryTask(AbstractNaviAddressStore store, IDBListener dbListener, int homeOrCompany) {
        this.store = store;
        this.dbListener = dbListener;
        this.homeOrCompany = homeOrCompany;
    }

    @Override
    public void run() {
        NaviAddress naviAddr = NaviAddressUtils.getNaviAddressFromDB(homeOrCompany, store.naviType);
        dbListener.onResult(naviAddr, 0, null);
    }
}
