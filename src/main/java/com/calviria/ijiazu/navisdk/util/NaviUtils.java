/*
 * Static helpers for navigation addresses. The validators accept only the four map-type codes in
 * NaviConfig and the HOME and COMPANY codes. saveAddress and getNaviAddressFromDB check both
 * before using the Record table, where each home or company address is stored under a key made by
 * adding the two codes. Both Baidu types share one key, so an address saved under either is read
 * back under either. The other methods read the saved start point, classify an app package, format
 * a distance in kilometres and copy fields between NaviAddress and SceneNaviInfo.
 */
package com.calviria.ijiazu.navisdk.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.calviria.ijiazu.db.DBFactory;
import com.calviria.ijiazu.db.InfBaseDB;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.invokeApps.baidunavi.data.Address;
import com.calviria.ijiazu.invokeApps.voice.speechview.model.SceneNaviInfo;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.util.FoPreference;
import com.calviria.ijiazu.util.FoUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 交互工具类 处理JSON字符与javabean数据交换
 * 
 */
public class NaviUtils {
	private static final String TAG = NaviUtils.class.getSimpleName();

	public static NaviAddress getCurrentNaviAddress() {
		// A null or empty "start" preference yields null; otherwise Address.getPoiAddress parses
		// it and four fields are copied.
		String startAddress = FoPreference.getString("start");
		NaviAddress naviAddress = null;

		if (!FoUtil.isEmptyString(startAddress)) {
			Address addr = Address.getPoiAddress(startAddress);
			naviAddress = new NaviAddress();

			naviAddress.name = addr.getName();
			naviAddress.address = addr.getAddress();
			naviAddress.longitude = addr.getLongitude();
			naviAddress.latitude = addr.getLatitude();
		}
		return naviAddress;
	}

	/**
	 * 是否是百度原生导航
	 * */
	public static boolean isInternalBaiDu() {
		return NaviConfig.App_Internal_BaiDu == NaviConfig.naviAppType;
	}

	/**
	 * 是否是HOME or 公司
	 * */
	public static boolean isHomeOrCompany(int type) {
		boolean isHomeOrCompany = false;
		// Only HOME (200) and COMPANY (300) pass; any other value, including 0, returns false.
		switch (type) {
		case NaviConfig.HOME:
		case NaviConfig.COMPANY:
			isHomeOrCompany = true;
			break;
		}
		return isHomeOrCompany;
	}

	/**
	 * 是否是可用且符合数据库规范的地图类型
	 * */
	public static boolean isGoodNaviType(int naviType) {
		boolean isGoodNaviType = false;
		switch (naviType) {
		case NaviConfig.App_Internal_BaiDu:
		case NaviConfig.App_External_BaiDu:
		case NaviConfig.App_External_GaoDe:
		case NaviConfig.App_External_TuBa:
			isGoodNaviType = true;
			break;
		}

		return isGoodNaviType;
	}

	/**
	 * 是否是可导航的地图
	 * */
	public static int isGoodNaviAppPackage(String appPackage) {

		FoUtil.printLog("NaviUtils isGoodNaviAppPackage:appPackage:"
				+ appPackage);

		// -1 means the package is not recognized. Matching is by suffix, and only the external
		// Baidu or GaoDe code can be returned, never the internal Baidu or TuBa code.
		int appNavi = -1;
		if (!FoUtil.isEmptyString(appPackage)) {

			FoUtil.printLog("NaviUtils start isGoodNaviAppPackage:appPackage:"
					+ appPackage);

			if (appPackage.endsWith(NaviConfig.BaiDu_APP_Package)) {
				appNavi = NaviConfig.App_External_BaiDu;
			} else if (appPackage.endsWith(NaviConfig.GaoDe_APP_Package)) {
				appNavi = NaviConfig.App_External_GaoDe;
			}
		}
		return appNavi;
	}

	/**
	 * 计算两地址间的距离(公里)
	 */
	public static String calculateDistanceKM(NaviAddress addressStart,
			NaviAddress addressEnd) {

		String s;
		// If either address is null the result is "0" rather than "0.0".
		if (addressStart != null && addressEnd != null) {
			LatLng slat = new LatLng(addressStart.latitude,
					addressStart.longitude);
			LatLng elat = new LatLng(addressEnd.latitude, addressEnd.longitude);

			double distance = DistanceUtil.getDistance(slat, elat);
			// DistanceUtil gives metres, so dividing by 1000 gives kilometres, which the pattern
			// prints to one decimal: 1234 m becomes 1.234 and then "1.2", and 56 m becomes "0.1".
			distance = distance / 1000;

			DecimalFormat fnum = new DecimalFormat("##0.0");
			s = fnum.format(distance);
		} else {
			s = "0";
		}

		return s;
	}

	/**
	 * 保存地址
	 * */
	public static boolean saveAddress(String address, int homeOrCompany,
			int naviType) {

		FoUtil.printLog("NaviUtils call save(address:" + address
				+ ",naviType:" + naviType + ",homeOrCompany:" + homeOrCompany);
		boolean s = false;
		// An invalid map type, an unknown place code or an empty address skips the database and
		// returns false.
		if (isGoodNaviType(naviType) && isHomeOrCompany(homeOrCompany)
				&& !FoUtil.isEmptyString(address)) {
			try {

				String key;
				if (naviType == NaviConfig.App_Internal_BaiDu
						|| naviType == NaviConfig.App_External_BaiDu) {
					key = (NaviConfig.App_Internal_BaiDu + homeOrCompany)
							+ "";
				} else {
					key = (naviType + homeOrCompany) + "";
				}

				if (FoUtil.isEmptyString(key)) {
					return false;
				}

				Record record;
				InfBaseDB db = DBFactory.getDBTool(DBFactory.Record);

				// The first record matching the key is reused, so saving again updates that record
				// through addOrUpdate instead of building a new one.
				List<Record> list = db.search(key, null);
				if (list != null && list.size() > 0) {
					record = list.get(0);
				} else {
					record = new Record();
					record.setKey(key);
				}

				record.setValue(address);
				FoUtil.printLog("NaviUtils saveAddress asve getKey:" + record.getKey());
				long r = db.addOrUpdate(record);
				// A negative result from addOrUpdate counts as failure; zero or more counts as
				// success.
				if (r >= 0) {
					FoUtil.printLog("NaviUtils saveAddress asve success:" + r);
					s = true;
				} else {
					FoUtil.printErrorLog("NaviUtils addOrUpdate fail (address:"
							+ address + ",naviType:" + naviType
							+ " homeOrCompany:" + homeOrCompany);
				}
			} catch (Exception e) {
				// Any database exception is logged and the method returns false.
				FoUtil.printErrorLog("NaviUtils fail save(address:" + address
						+ ",naviType:" + naviType + " homeOrCompany:"
						+ homeOrCompany);

				e.printStackTrace();
			}

		} else {
			FoUtil.printErrorLog("NaviUtils saveAddress 保存失败A save(address:"
					+ address + ",naviType:" + naviType + " homeOrCompany:"
					+ homeOrCompany);
		}
		return s;
	}

	/**
	 * Copies the five shared fields, with address mapped to detail; null input gives null.
	 */
	public static SceneNaviInfo naviAddressToSceneNaviInfo(
			NaviAddress naviAddress) {
		SceneNaviInfo sceneNaviInfo = null;

		if (naviAddress != null) {
			sceneNaviInfo = new SceneNaviInfo();
			sceneNaviInfo.name = naviAddress.name;
			sceneNaviInfo.detail = naviAddress.address;
			sceneNaviInfo.distance = naviAddress.distance;
			sceneNaviInfo.latitude = naviAddress.latitude;
			sceneNaviInfo.longitude = naviAddress.longitude;
		}

		return sceneNaviInfo;

	}

	/**
	 * Reverses naviAddressToSceneNaviInfo, mapping detail back to address; null input gives null.
	 */
	public static NaviAddress sceneNaviInfoTonaviAddress(
			SceneNaviInfo sceneNaviInfo) {

		NaviAddress naviAddress = null;

		if (sceneNaviInfo != null) {
			naviAddress = new NaviAddress();
			naviAddress.name = sceneNaviInfo.name;
			naviAddress.address = sceneNaviInfo.detail;
			naviAddress.distance = sceneNaviInfo.distance;
			naviAddress.latitude = sceneNaviInfo.latitude;
			naviAddress.longitude = sceneNaviInfo.longitude;
		}

		return naviAddress;
	}

    /**
     * 读取存储的家或公司地址信息
     * @param homeOrCompany：家或者公司
     * @param naviType：地图类型
     */
	public static NaviAddress getNaviAddressFromDB(int homeOrCompany,
			int naviType) {

		NaviAddress naviAddress = null;

		if (isGoodNaviType(naviType)) {
			if (isHomeOrCompany(homeOrCompany)) {
				try {
					InfBaseDB db = DBFactory.getDBTool(DBFactory.Record);
					FoUtil.printLog("NaviUtils getNaviAddressFromDB>naviType:"
							+ naviType + " homeOrCompany:" + homeOrCompany);
					String search;
					if (naviType == NaviConfig.App_Internal_BaiDu
							|| naviType == NaviConfig.App_External_BaiDu) {
						// Uses the same key rule as saveAddress, so an address saved under
						// external Baidu is found when internal Baidu is asked for.
						search = (NaviConfig.App_Internal_BaiDu + homeOrCompany)
								+ "";
						FoUtil.printLog("NaviUtils getNaviAddressFromDB>百度类型 "
								+ " homeOrCompany:" + homeOrCompany);
					} else {
						search = (naviType + homeOrCompany) + "";
					}

					List<Record> list = db.search(search, null);

					if (list != null && list.size() > 0) {
						Record record = list.get(0);

						String jsonStr = record.getValue();

						FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB> jsonStr:"
								+ jsonStr);

						if (FoUtil.isEmptyString(jsonStr)) {
							FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB>search:"
									+ search + " 返回值为null");
						} else {
							// The stored value is parsed as NaviAddress JSON, while saveAddress
							// stores its string unchanged, so it must be saved in that form to be
							// read back.
							Gson gson = new Gson();
							naviAddress = gson.fromJson(jsonStr,
									NaviAddress.class);

							FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB> name:"
									+ naviAddress.name);
						}
					} else {
						FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB> No Found");
					}

				} catch (Exception e) {
					// Any failure, including a parse error, is logged and null is returned.
					FoUtil.printErrorLog("NaviUtils getNaviAddressFromDB Error");
					e.printStackTrace();
				}

			}
		}

		return naviAddress;
	}

}
