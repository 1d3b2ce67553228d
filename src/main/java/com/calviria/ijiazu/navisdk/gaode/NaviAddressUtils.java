/*
 * Converts between NaviAddress, PoiItem2 and stored address strings, formats straight-line
 * distances, and keeps one home or company address per navigation type in the Record database. A
 * record key is the decimal sum of a navigation type and a home/company code. Types 2016010401 and
 * 2016010402 share the key based on 2016010401, so saveNaviAddress and getNaviAddressFromDB find
 * the same record only when given a matching pair. Stored values are read back as JSON for
 * NaviAddress.
 */
package com.calviria.ijiazu.navisdk.gaode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.PreferenceUtil;

import java.text.DecimalFormat;
import java.util.List;

public class NaviAddressUtils {

	/**
	 * Returns null for an invalid type or code, when no record matches, when the stored value is
	 * empty, or on any exception. Example: naviType 2016010402 with code 200 looks up key
	 * "2016010601", the same key as for 2016010401.
	 */
	public static NaviAddress getNaviAddressFromDB(int homeorcompany, int naviType){
		NaviAddress naviAddress = null;
		if (!NaviAddressUtils.isValidNaviType(naviType)
				|| !NaviAddressUtils.isHomeOrCompany(homeorcompany)) {
			return naviAddress;
		}
			try {
				InfBaseDB naviSearch = DBFactory
						.getDBTool(DBFactory.Record);
				FoUtil.printLog("NaviUtils getNaviAddressFromDB>naviType:" + naviType + " homeOrCompany:" + homeorcompany);
				// The sum cannot overflow an int: the largest valid pair gives 2016010704.
				String searchStr = "" + (naviType + homeorcompany);
				if (naviType == 2016010401 || naviType == 2016010402) {
					searchStr="" + (2016010401 + homeorcompany);
					FoUtil.printLog("NaviUtils getNaviAddressFromDB>百度类型  homeOrCompany:" + homeorcompany);
				}
			List<Record> records = naviSearch.search(searchStr, null);
			if (records != null && records.size() > 0) {
				String jsonStr = records.get(0).getValue();
					FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB> jsonStr:" + jsonStr);
				if (FoUtil.isEmpty(jsonStr)) {
						FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB>search:" + searchStr + " 返回值为null");
				}else{
					Gson gson = new Gson();
					// Only the first matching record is read; a JSON value whose fields don't
					// match NaviAddress raises an exception, which the catch below turns into a
					// null result.
					naviAddress = gson.fromJson(jsonStr, NaviAddress.class);// 转成NaviAddress实体类
					FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB> name:" + naviAddress.name);
				}
			}else{
					FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB> No Found");
				naviAddress = null;
			}
		} catch (Exception e) {
				FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB Error");
			e.printStackTrace();
		}
		return naviAddress;
	}
	
	public static PoiItem2 toSpeechAddress(NaviAddress address){
        PoiItem2 speechAddr = null;
        if (address != null) {
        	speechAddr = new PoiItem2();
        	speechAddr.name = address.name;
        	speechAddr.detail = address.address;
        	// The distance label travels in PoiItem2's address field and the street address in
        	// detail; fromSpeechAddress reverses exactly this mapping.
        	speechAddr.address = address.distance;
        	speechAddr.latitude = address.latitude;
        	speechAddr.longitude = address.longitude;
        }
        return speechAddr;
	}

    /**
     * Parses the address saved under the "start" preference; returns null when that preference is
     * empty.
     */
    public static NaviAddress loadStartAddress() {
        NaviAddress startAddress = null;
        String addressStr = PreferenceUtil.getString("start");
        if (!FoUtil.isEmpty(addressStr)) {
            Address address = Address.getPoiAddress(addressStr);
            startAddress = new NaviAddress();
            startAddress.name = address.getName();
            startAddress.address = address.getAddress();
            startAddress.longitude = address.getLongitude();
            startAddress.latitude = address.getLatitude();
        }
        return startAddress;
    }

    public static NaviAddress fromSpeechAddress(PoiItem2 speechAddr) {
        NaviAddress addr = null;
        if(speechAddr != null){
        	addr = new NaviAddress();
        	addr.name = speechAddr.name;
        	addr.address = speechAddr.detail;
        	addr.distance = speechAddr.address;
        	addr.latitude = speechAddr.latitude;
        	addr.longitude = speechAddr.longitude;
        }
        return addr;
    }

    /**
     * Returns kilometres with one decimal, e.g. 2345 m gives "2.3", or "0" when either end is
     * null.
     */
    public static String getDistanceKm(NaviAddress addressStart, NaviAddress addressEnd) {
    	String distanceStr = "0";
        if (addressStart != null && addressEnd != null) {
            LatLng latlngStart = new LatLng(addressStart.latitude, addressStart.longitude);
            LatLng latlngEnd = new LatLng(addressEnd.latitude, addressEnd.longitude);
            double distance = DistanceUtil.getDistance(latlngStart, latlngEnd)/1000; //单位（米）/1000=千米
            DecimalFormat df = new DecimalFormat("##0.0");
        	distanceStr = df.format(distance);
        }
        return distanceStr;
    }

	/**
	 * Only 200 and 300 are accepted as home/company codes.
	 */
	public static boolean isHomeOrCompany(int homeorcompany) {
		switch (homeorcompany) {
		case 200:
		case 300:
			return true;
		}
		return false;
	}

	/**
	 * Exactly the four codes listed in NaviConstants.naviTypes are valid.
	 */
	public static boolean isValidNaviType(int naviType) {
		if (naviType == 2016010401
				|| naviType == 2016010402
				|| naviType == 2016010403 || naviType == 2016010404) {
			return true;
		}
		return false;
	}
	
	/**
	 * Stores the address text under the shared key, updating the first matching record or creating
	 * a new one. Returns true only when addOrUpdate yields a non-negative result; returns false
	 * for an invalid type, an invalid code, an empty address, or any exception.
	 */
	public static boolean saveNaviAddress(String address,
			int homeorcompany, int naviType) {
		FoUtil.printLog("NaviUtils call save(address:" + address + ",naviType:" + naviType + ",homeOrCompany:" + homeorcompany);
		boolean resultbool = false;
		if (!isValidNaviType(naviType) || !isHomeOrCompany(homeorcompany)
				|| FoUtil.isEmpty(address)) {
				FoUtil.printErrorLog("NaviUtils saveAddress 保存失败A save(address:" + address + ",naviType:" + naviType + " homeOrCompany:" + homeorcompany);
			return resultbool;
		}
		try {
			String getPrimaryKey = "";
			if (naviType == 2016010401
					|| naviType == 2016010402) {
				getPrimaryKey = "" + (2016010401 + homeorcompany);
			} else {
				getPrimaryKey = "" + (naviType + homeorcompany);
			}
			if(!FoUtil.isEmpty(getPrimaryKey)){
				InfBaseDB naviSearch = DBFactory.getDBTool(DBFactory.Record);
				List<Record> records = naviSearch.search(getPrimaryKey, null);
				Record record = null;
				if (records != null && records.size() > 0) {
					record = records.get(0);
				} else {
					record = new Record();
					record.setKey(getPrimaryKey);
				}
				record.setValue(address);
				FoUtil.printLog("NaviUtils saveAddress asve getKey:" + record.getKey());
				long addCompleteResult = naviSearch.addOrUpdate(record);
				if(addCompleteResult >=0){
					FoUtil.printLog("NaviUtils saveAddress asve success:" + addCompleteResult);
					resultbool = true;
				}else{
					FoUtil.printErrorLog("NaviUtils addOrUpdate fail (address:" + address + ",naviType:" + naviType + " homeOrCompany:" + homeorcompany);
					resultbool = false;
				}
			}
		} catch (Exception e) {
				FoUtil.printErrorLog("NaviUtils fail save(address:" + address + ",naviType:" + naviType + " homeOrCompany:" + homeorcompany);
			e.printStackTrace();
		}
		return resultbool;
	}
}
