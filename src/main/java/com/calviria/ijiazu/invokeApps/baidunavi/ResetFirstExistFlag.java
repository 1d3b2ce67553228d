/*
 * A Runnable whose only effect, on each run, is setting the given adapter's isFirstExist field to
 * true.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

class ResetFirstExistFlag implements Runnable {
	final BaiduNaviAdapter adapter;
	
	ResetFirstExistFlag(BaiduNaviAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.isFirstExist=true;
	}
}
