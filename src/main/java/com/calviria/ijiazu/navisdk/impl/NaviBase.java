/*
 * Shared base for the navigation implementations. It stores home and company addresses in the
 * record database under a key built from naviType, which each subclass sets in its constructor,
 * and leaves searching, starting navigation, teardown and returning to the app abstract.
 * Synchronous methods run on the caller's thread, while the Async variants hand the same work to
 * ThreadUtil and report through IDBListener from inside that task. Saving and reading go through
 * NaviUtils, while removal builds its record key and deletes the match in this class.
 */
package com.calviria.ijiazu.navisdk.impl;

import android.app.Activity;

import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.navisdk.INavi;
import com.calviria.ijiazu.navisdk.INaviListener;
import com.calviria.ijiazu.navisdk.IPoiSearch;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.util.NaviUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.ThreadUtil;

import java.util.List;

public abstract class NaviBase implements INavi {
	protected String TAG = "NaviBase";
	/**
	 * Default type; subclass constructors overwrite it, and it feeds the storage key, so changing
	 * it orphans previously saved addresses.
	 */
	protected int naviType = 2016010401;
	
	public int getNaviType(){
		return naviType;
	}

	
	@Override
	public boolean saveAddress(NaviAddress address, int homeOrCompany) {
		// A null address is not saved and yields false.
		boolean bRet = false;
		if (address != null) {
			 String str =address.getJsonStr();
			bRet = NaviUtils.saveAddress(str, homeOrCompany, naviType);
		}

		return bRet;
	}

	@Override
	public boolean saveAddress(String address, int homeOrCompany) {
		return NaviUtils.saveAddress(address, homeOrCompany, naviType);
	}

	@Override
	public abstract void searchAddress(String keyword, IPoiSearch search);

	@Override
	public abstract void searchNearAddress(double latitude, double longitude, String keyword, IPoiSearch search);

	@Override
	public abstract void startNavi(NaviAddress addressStart, NaviAddress addressEnd,
			INaviListener listener, Activity activity);

	@Override
	public abstract void destory();

	@Override
	public abstract void goBackApp();

	@Override
	public void saveAddressAsync(final NaviAddress address,final int homeOrCompany, final IDBListener dbListener) {
		// If either argument is null, nothing runs and no callback is ever made.
		if (address == null||dbListener == null) {
			return;
		}
		ThreadUtil.execute(new Runnable(){
			@Override
			public void run() {
				String str =address.getJsonStr();
				if (NaviUtils.saveAddress(str, homeOrCompany, naviType)) {
					dbListener.onSuccess();
				}else{
					dbListener.onFail();
				}
			}
		});
	}

	@Override
	public void saveAddressAsync(final String address,final int homeOrCompany,  final IDBListener dbListener) {
		// No null checks here, so dbListener must be non-null or the task fails when it reports.
		ThreadUtil.execute(new Runnable(){
			@Override
			public void run() {
				if (NaviUtils.saveAddress(address, homeOrCompany, naviType)) {
					dbListener.onSuccess();
				}else{
					dbListener.onFail();
				}
			}
		});
		
	}

	@Override
	public NaviAddress getAddress(int homeOrCompany) {
		return NaviUtils.getNaviAddressFromDB(homeOrCompany, naviType);
	}

	
	@Override
	public void getAddressAsync(final int homeOrCompany, final IDBListener dbListener) {
		if (dbListener == null) {
			return;
		}
		ThreadUtil.execute(new Runnable(){
			@Override
			public void run() {
				
				NaviAddress address = NaviUtils.getNaviAddressFromDB(homeOrCompany, naviType);
				// The address is passed as found by NaviUtils, with 0 and null for the other two
				// arguments.
				dbListener.onResult(address, 0, null);
			}
		});
		
	}


	/**
	 * Deletes the stored record for this type and slot, and returns true both when a record was
	 * deleted and when none existed; false on a bad type or slot, a failed delete, or any
	 * exception.
	 */
	private boolean removeNaviAddressFromDB(int homeOrCompany){
		boolean bRet = false;
		Record record;
		InfBaseDB db;

		if (NaviUtils.isGoodNaviType(naviType) == false) {
			FoUtil.printErrorLog(TAG+" removeNaviAddressFromDB() is BAD A");
			return bRet;
		}

		if (NaviUtils.isHomeOrCompany(homeOrCompany) == false) {
			FoUtil.printErrorLog(TAG+" removeNaviAddressFromDB() is BAD B");
			return bRet;
		}

		try {
			db = DBFactory.getDBTool(DBFactory.Record);
			String search = null;
			FoUtil.printLog(TAG+" naviType:"+naviType+" homeOrCompany:"+homeOrCompany);

			//默认类型与百度共用同一记录键
			if (naviType == 2016010401 || naviType == 2016010402) {
				// Both operands are ints, so this is a numeric sum before becoming a string, not
				// concatenation: with homeOrCompany 1 the key is "2016010402".
				search = homeOrCompany+2016010401+"";
			}else{
				// Also a numeric sum, e.g. naviType 2016010403 with homeOrCompany 1 gives
				// "2016010404".
				search = naviType+homeOrCompany+"";
			}
			if (FoUtil.isEmptyString(search)) {
				FoUtil.printErrorLog(TAG+" removeNaviAddressFromDB() search is NULL");
				return bRet;
			}
			List<Record> list = db.search(search, null);
			if (list != null && list.size() > 0) {
				//已经存在，则删除原来记录
				record = list.get(0);
				// Only the first match is deleted; any further records with the same key stay.
				if (db.del(record.getId())) {
					bRet = true;
				}
			}else{
				bRet = true;
			}
		} catch (Exception e) {
			FoUtil.printErrorLog(TAG+" getNaviAddressFromDB Error");
			e.printStackTrace();
		}

		return bRet;
	}

	@Override
	public void removeAddressAsync(final int homeOrCompany, final IDBListener dbListener){
		
		if (dbListener == null) {
			return;
		}


		// Invalid input is rejected here on the caller's thread, so onFail can arrive before this
		// method returns; the worker repeats the same checks inside removeNaviAddressFromDB.
		if (NaviUtils.isGoodNaviType(naviType) == false) {
			FoUtil.printErrorLog(TAG+" removeAddressAsync() navitype is BAD");
			dbListener.onFail();
			return;
		}

		if (NaviUtils.isHomeOrCompany(homeOrCompany) == false) {
			FoUtil.printErrorLog(TAG+" removeAddressAsync() isHomeOrCompany is BAD");
			dbListener.onFail();
			return;
		}
		
		ThreadUtil.execute(new Runnable(){
			@Override
			public void run() {
				try {
					if (removeNaviAddressFromDB(homeOrCompany)) {
						dbListener.onSuccess();
					}else{
						FoUtil.printErrorLog(TAG+" removeAddressAsync() is BAD");
						dbListener.onFail();
					}
				} catch (Exception e) {
					FoUtil.printErrorLog(TAG+" removeAddressAsync() Exception is BAD");
					dbListener.onFail();
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	
	@Override
	public boolean removeAddress(int homeOrCompany) {
		return removeNaviAddressFromDB(homeOrCompany);
	}


}
