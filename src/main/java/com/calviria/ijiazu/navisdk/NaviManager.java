/*
 * Maps a navigation type number to a fresh INavi implementation, either native or one that hands
 * off to an external app. getCurrentNavi uses the configured NaviConfig.naviAppType and
 * getNaviWithType uses a type the caller gives. Both create a new instance on every call.
 */
package com.calviria.ijiazu.navisdk;

import com.calviria.ijiazu.navisdk.impl.externalnavi.NaviExternalBaiDu;
import com.calviria.ijiazu.navisdk.impl.externalnavi.NaviExternalGaoDe;
import com.calviria.ijiazu.navisdk.impl.externalnavi.NaviExternalTuBa;
import com.calviria.ijiazu.navisdk.impl.nativenavi.NaviNativeBaiDu;
import com.calviria.ijiazu.navisdk.util.NaviConfig;
import com.calviria.ijiazu.navisdk.util.NaviUtils;

public class NaviManager {
	/**
	 * 获取当前操作的导航
	 */
	public static INavi getCurrentNavi() {
		return getNavi(NaviConfig.naviAppType);
	}

	/**
	 * 获取指定的导航
	 */
	public static INavi getNaviWithType(int naviType) {
		return getNavi(naviType);
	}

	private static INavi getNavi(int naviType) {
		INavi iNavi = null;
		// A type rejected by NaviUtils.isGoodNaviType returns null. So does any type accepted
		// there but missing from the switch, so callers must check for null.
		if (!NaviUtils.isGoodNaviType(naviType)) {
			return iNavi;
		}

		switch (naviType) {
		case 2016010401:// 本地百度
			iNavi = new NaviNativeBaiDu();
			break;
		case 2016010402:// 外部百度
			iNavi = new NaviExternalBaiDu();
			break;
		case 2016010403:// 外部高德
			iNavi = new NaviExternalGaoDe();
			break;
		case 2016010404:// 外部图吧
			iNavi = new NaviExternalTuBa();
			break;
		}

		return iNavi;
	}
}
