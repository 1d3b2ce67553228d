/*
 * Contract for a navigation provider: it starts route guidance between two NaviAddress points,
 * stores, loads and removes addresses keyed by an int type, and searches points of interest by
 * keyword or near coordinates. Most storage calls come in pairs: a blocking form that returns the
 * result and an Async form that reports to an IDBListener. Searches answer through IPoiSearch.
 */
package com.calviria.ijiazu.navisdk;

import android.app.Activity;

import com.calviria.ijiazu.db.IDBListener;
import com.calviria.ijiazu.navisdk.data.NaviAddress;

public interface INavi {

	/**
	 * 启动导航
	 * 
	 * @param from
	 *            起点
	 * @param to
	 *            终点
	 * @param naviListener
	 *            启动导航的结果回调,用于判断是否启动成功
	 */
	public void startNavi(NaviAddress from, NaviAddress to, INaviListener naviListener, Activity activity);

	public boolean saveAddress(NaviAddress poi, int type);

	public void saveAddressAsync(NaviAddress poi, int type, IDBListener dbListener);

	public boolean saveAddress(String command, int type);

	public void saveAddressAsync(String command, int type, IDBListener dbListener);

	public boolean removeAddress(int type);

	public void removeAddressAsync(int type, IDBListener listener);

	public NaviAddress getAddress(int type);

	public void getAddressAsync(int type, IDBListener listener);

	/**
	 * 搜索周边地址
	 * 
	 * @param longitude
	 *            当前位置的坐标
	 * @param poiSearch
	 *            回调
	 */
	public void searchNearAddress(double longitude, double latitude, String keyword, IPoiSearch poiSearch);

	/**
	 * 搜索地址
	 */
	public void searchAddress(String keyword, IPoiSearch poiSearch);

	public void goBackApp();

	public void destory();
}
