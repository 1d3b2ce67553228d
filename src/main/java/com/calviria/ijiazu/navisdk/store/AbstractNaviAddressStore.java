/*
 * Base NaviEngine that keeps home and company addresses in the Record database, keyed from
 * naviType and the homeOrCompany value. The public operations check their arguments on the
 * caller's thread and then hand the database work to ThreadPoolUtil through AddressQueryTask,
 * AddressSaveTask or AddressRemoveTask, which answer through IDBListener from the task's thread.
 * getAddress is the synchronous exception. Subclasses supply search, navigation start and go-back
 * behaviour and may change naviType and logTag.
 */
package com.calviria.ijiazu.navisdk.store;

import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.navisdk.NaviEngine;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.NaviAddressUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadPoolUtil;

import java.util.List;

public abstract class AbstractNaviAddressStore implements NaviEngine {
	public String logTag = "NaviBase";
	/**
	 * Tasks read this field when they run, not when they are queued.
	 */
	protected int naviType = 2016010401;

	// true ok ，false fail
    final boolean removeNaviAddressFromDb(int homeOrCompany) {
        boolean result = false;
        if (!NaviAddressUtils.isValidNaviType(naviType)) {
            FoUtil.printErrorLog(logTag + " removeNaviAddressFromDB() is BAD A");
        } else if (!NaviAddressUtils.isHomeOrCompany(homeOrCompany)) {
            FoUtil.printErrorLog(logTag + " removeNaviAddressFromDB() is BAD B");
        } else {
            try {
                InfBaseDB dbTool = DBFactory
                        .getDBTool(DBFactory.Record);
                String search = null;
                FoUtil.printLog(logTag + " naviType:" + naviType + " homeOrCompany:" + homeOrCompany);
                // Both of these types share one key space: if homeOrCompany is 1, either type
                // searches "2016010402", while any other type searches naviType plus
                // homeOrCompany.
                if (naviType == 2016010401 || naviType == 2016010402) {
                    search = (2016010401 + homeOrCompany) + "";
                } else {
                    search = (naviType + homeOrCompany) + "";
                }

                if (FoUtil.isEmpty(search)) {
                    FoUtil.printErrorLog(logTag + " removeNaviAddressFromDB() search is NULL");
                } else {
                    List<Record> searchResult = dbTool.search(search, null);
                    if (searchResult != null && searchResult.size() > 0) {
                        // Only the first match is deleted; any further records with the same key
                        // remain.
                        long index = searchResult.get(0).getId();
                        result = dbTool.del(index);
                    } else {
                        // Having nothing stored counts as a successful removal.
                        result = true;
                    }
                }
            } catch (Exception e) {
                FoUtil.printErrorLog(logTag + " getNaviAddressFromDB Error");
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }


    @Override
    public NaviAddress getAddress(int homeOrCompany) {
        return NaviAddressUtils.getNaviAddressFromDB(homeOrCompany, naviType);
    }

    @Override
    public void fetchAddress(final int homeOrCompany, final IDBListener dbListener) {
        // A null listener means nothing is scheduled, because there would be nobody to report to.
        if (dbListener != null) {
            ThreadPoolUtil.execute(new AddressQueryTask(this, dbListener, homeOrCompany));
        }
    }

    @Override
    public void saveAddress(NaviAddress naviAddr, final int homeOrCompany, final IDBListener dbListener) {
        // A null address or listener skips the save without any callback.
        if (naviAddr != null && dbListener != null) {
            ThreadPoolUtil.execute(new AddressSaveTask(this, naviAddr, homeOrCompany, dbListener));
        }
    }

    @Override
    public void deleteAddress(int homeOrCompany, final IDBListener dbListener) {
        if (dbListener != null) {
            // Validation failures are reported on the caller's thread; only valid requests reach
            // the pool.
            if (!NaviAddressUtils.isValidNaviType(naviType)) {
                FoUtil.printErrorLog(logTag + " removeAddressAsync() navitype is BAD");
                dbListener.onFail();
            } else if (!NaviAddressUtils.isHomeOrCompany(homeOrCompany)) {
                FoUtil.printErrorLog(logTag + " removeAddressAsync() isHomeOrCompany is BAD");
                dbListener.onFail();
            } else {
                ThreadPoolUtil.execute(new AddressRemoveTask(this, homeOrCompany, dbListener));
            }
        }
    }
}
