/*
 * Pool task that serialises the address with getJsonStr and saves it under the store's naviType
 * and the given slot, reporting onSuccess or onFail from the save result. It catches nothing, so
 * an exception from serialising or saving leaves the run without calling the listener.
 */
package com.calviria.ijiazu.navisdk.store;

import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.NaviAddressUtils;

class AddressSaveTask implements Runnable {
	final AbstractNaviAddressStore store;
    final NaviAddress naviAddr;
    final int homeOrCompany;
    final IDBListener dbListener;

    AddressSaveTask(AbstractNaviAddressStore store, NaviAddress naviAddr, int homeOrCompany, IDBListener dbListener) {
        this.store = store;
        this.naviAddr = naviAddr;
        this.homeOrCompany = homeOrCompany;
        this.dbListener = dbListener;
    }

    @Override
    public void run() {
        boolean result = NaviAddressUtils.saveNaviAddress(naviAddr.getJsonStr(), homeOrCompany, store.naviType);
        if (result) {
            dbListener.onSuccess();
        } else {
            dbListener.onFail();
        }
    }
}
