/*
 * Pool task that runs removeNaviAddressFromDb and maps its boolean to onSuccess or onFail,
 * reporting a thrown exception as onFail too. Because removal returns true when no record matched,
 * deleting an absent address reports success.
 */
package com.calviria.ijiazu.navisdk.store;

import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.util.FoUtil;

class AddressRemoveTask implements Runnable {
	
	final AbstractNaviAddressStore store;
    final int homeOrCompany;
    final IDBListener dbListener;

    AddressRemoveTask(AbstractNaviAddressStore store, int homeOrCompany, IDBListener dbListener) {
        this.store = store;
        this.homeOrCompany = homeOrCompany;
        this.dbListener = dbListener;
    }

    @Override
    public void run() {
        try {
            if (store.removeNaviAddressFromDb(homeOrCompany)) {
                dbListener.onSuccess();
            } else {
                FoUtil.printErrorLog(store.logTag + " removeAddressAsync() is BAD");
                dbListener.onFail();
            }
        } catch (Exception e) {
            FoUtil.printErrorLog(store.logTag + " removeAddressAsync() Exception is BAD");
            dbListener.onFail();
            e.printStackTrace();
        }
    }
}
