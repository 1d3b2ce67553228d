/*
 * Search callback that accepts only results for its own key and hands at most ten converted
 * PoiItem2 entries to a PoiSearchListener.
 */
package com.calviria.ijiazu.navisdk.control;

import com.calviria.ijiazu.invokeApps.voice.speechview.model.PoiItem2;
import com.calviria.ijiazu.navisdk.NaviSearchListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;
import com.calviria.ijiazu.navisdk.gaode.NaviAddressUtils;
import com.calviria.ijiazu.util.FoUtil;

import java.util.ArrayList;
import java.util.List;

final class NearAddressListener implements NaviSearchListener {
	/**
	 * Identity of the search this listener belongs to; results or errors carrying any other key
	 * are dropped.
	 */
	final long key;
    final PoiSearchListener listener;

    NearAddressListener(long key, PoiSearchListener listener) {
        this.key = key;
        this.listener = listener;
    }

	@Override
	public long getKey() {
		return key;
	}

	@Override
	public void setKey(long key) {
	}

	@Override
	public void onSearchError(int errorCode, String errorMessage, long key) {
		if (listener != null && key == this.key) {
			listener.onSearchError(errorCode, errorMessage);
		}
	}

	@Override
	public void onSearchResult(List<NaviAddress> addresses, long key) {
		if (listener != null && key == this.key) {
			List<PoiItem2> result = new ArrayList<PoiItem2>();
			// Only the first ten addresses are examined, and null or unconvertible ones are
			// skipped without a replacement, so twelve inputs with index 3 null yield nine items.
			if (addresses != null && addresses.size() > 0) {
				int size = addresses.size();
				for (int i = 0; i < size && i < 10; ++i) {
					NaviAddress addr = addresses.get(i);
					if (addr != null) {
						PoiItem2 item = NaviAddressUtils.toSpeechAddress(addr);
						if (item != null) {
							result.add(item);
				            FoUtil.printLog("NaviControl  searchNearAddress>add:" + item.name + item.detail);
						}
					}
				}
			}
			// Null or empty input still produces onPoiSearch with an empty list rather than an
			// error.
			listener.onPoiSearch(result);
		}
	}
}
