/*
 * Receives POI search results or failures, each tagged with a long key that the callback can also
 * store.
 */
package com.calviria.ijiazu.navisdk;

import com.calviria.ijiazu.navisdk.data.NaviAddress;

import java.util.List;

public interface IPoiSearch {
	public void onPoiSearch(List<NaviAddress> list, long key);

	public void onFail(int status, String msg, long key);

	public void setKey(long key);

	public long getKey();
}
