/*
 * Adapts a database lookup callback so that the wrapped listener receives a PoiItem2 instead of a
 * raw NaviAddress. onResult casts the result, converts it with NaviAddressUtils.toSpeechAddress
 * and forwards it with the original resultCode and tag. A null result, a failed conversion or any
 * exception, including a failed cast, reaches the wrapped listener as onFail. onFail and onSuccess
 * are passed straight through, and with a null wrapped listener every callback only logs.
 */
package com.calviria.ijiazu.navisdk.control;

import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.NaviAddressUtils;
import com.calviria.ijiazu.util.FoUtil;

final class AddressDbListener implements IDBListener {
	/**
	 * Downstream listener; it may be null, in which case nothing is forwarded.
	 */
	final IDBListener dbListener;

    AddressDbListener(IDBListener dbListener) {
        this.dbListener = dbListener;
    }

    @Override
    public void onFail() {
        FoUtil.printLog("NaviControl getAddress>onFail  ");
        if (dbListener != null) {
            dbListener.onFail();
        }
    }

    @Override
    public void onResult(Object result, int resultCode, String tag) {
        FoUtil.printLog("NaviControl getAddress>onResult A ");
        if (dbListener != null) {
            if (result != null) {
                // The cast throws ClassCastException if the store delivers something other than a
                // NaviAddress, and the catch below turns that into onFail.
                try {
                    NaviAddress resultAddr = (NaviAddress) result;
                    if (resultAddr == null) {
                        FoUtil.printLog("NaviControl getAddress>onResult Fail A ");
                        dbListener.onFail();
                    } else {
                        PoiItem2 sceneNaviInfo = NaviAddressUtils.toSpeechAddress(resultAddr);
                        if (sceneNaviInfo != null) {
                            FoUtil.printLog("NaviControl getAddress>onResult success");
                            // The converted item is forwarded instead of the NaviAddress, so
                            // receivers of this path must expect a PoiItem2.
                            dbListener.onResult(sceneNaviInfo, resultCode, tag);
                        } else {
                            FoUtil.printLog("NaviControl getAddress>onResult fail : sceneNaviInfo==null");
                            dbListener.onFail();
                        }
                    }
                } catch (Exception e) {
                    FoUtil.printLog("NaviControl getAddress>onResult fail : Exception");
                    dbListener.onFail();
                    e.printStackTrace();
                }
            } else {
                dbListener.onFail();
                FoUtil.printLog("NaviControl getAddress>onResult fail : result == null");
            }
        } else {
            FoUtil.printLog("NaviControl getAddress>onResult fail : dbListener == null");
        }
    }

    @Override
    public void onSuccess() {
        FoUtil.printLog("NaviControl getAddress>onSuccess  ");
        if (dbListener != null) {
            dbListener.onSuccess();
        }
    }
}
