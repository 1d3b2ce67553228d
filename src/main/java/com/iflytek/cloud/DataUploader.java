/*
 * Uploads grammar or word-list bytes of a given text type through a DataRequest session built from
 * the module's context and parameters, reporting results to the caller's listener through a
 * BaseModule wrapper.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.internal.module.BaseModule;
import com.iflytek.cloud.internal.net.DataRequest;

/**
 * 语法、词表上传
 */

public class DataUploader extends BaseModule {

	public DataUploader(Context context) {
		super(context);
	}

	@Override
	protected boolean isSupported() {
		return true;
	}

	
	/**
	 * 上传语法、词表。
	 * 
	 * @param listener
	 * 		网络请求回调接口对象，{@link SpeechListener}。
	 * @param grammarType
	 * 		语法或词表的文本类型。
	 * @param grammarData
	 * 		待上传的语法或词表。
	 */
	public void uploadData(SpeechListener listener, String grammarType, byte[] grammarData) {
		// Each call builds a new request with the "upload" argument and stores it in mSession,
		// replacing any earlier session before the upload starts.
		mSession = new DataRequest(mContext, mParams, this.buildParams("upload") );
		
		((DataRequest) mSession).upload(new BaseModule.ListenerWrapper(this, listener), grammarType, grammarData);
	}
	
	
}
