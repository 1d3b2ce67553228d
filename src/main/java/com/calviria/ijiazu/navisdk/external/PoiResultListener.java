/*
 * Receives Baidu POI results for BaiduExternalNavi and forwards them as NaviAddress lists. A
 * success requires a non-null result, a non-empty POI list, a callback and a non-empty converted
 * list. Every other path ends in one "not found" error keyed by callback.getKey(), and detail
 * results are ignored.
 */
package com.calviria.ijiazu.navisdk.external;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.BaiduNaviUtils;

import java.util.List;

class PoiResultListener implements OnGetPoiSearchResultListener {
	final BaiduExternalNavi provider;
	private NaviSearchListener callback;

	public PoiResultListener(BaiduExternalNavi provider, NaviSearchListener callback) {
		this.provider = provider;
		this.callback = callback;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null) {
			List<PoiInfo> list = result.getAllPoi();
			if (null != list && list.size() > 0) {
				if (callback != null) {
					List<NaviAddress> adds = BaiduNaviUtils.toNaviAddresses(list);
					if(adds!=null&&adds.size()>0){
						callback.onSearchResult(adds,callback.getKey());
						// Returning here prevents the error below from also firing after a
						// success.
						return;
					}
				}
			} 
		
		}
		if(callback!=null){
			callback.onSearchError(-1, "未找到结果", callback.getKey());	
		}
	}

}
