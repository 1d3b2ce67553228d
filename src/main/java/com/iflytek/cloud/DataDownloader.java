/*
 * Downloads resources and word lists by building a DataRequest session from the module's context
 * and parameters, then reporting results to the caller's listener through a BaseModule wrapper.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.internal.module.BaseModule;
import com.iflytek.cloud.internal.net.DataRequest;

/**
 * 资源、词表下载。
 */

public class DataDownloader extends BaseModule {

	public DataDownloader(Context context) {
		super(context);
	}

	@Override
	protected boolean isSupported() {
		return true;
	}
	
	
	/**
	 * 下载资源和词表。
	 * 
	 * @param listener 
	 * 		网络请求回调接口对象，{@link SpeechListener}。
	 */
	public void downloadData(SpeechListener listener) {
		
		// Each call builds a new request with the "download" argument and stores it in mSession,
		// replacing any earlier session.
		mSession = new DataRequest(mContext, mParams, this.buildParams("download") );
		
		((DataRequest) mSession).download(new BaseModule.ListenerWrapper(this,listener));
	}


}
