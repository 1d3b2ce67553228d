/*
 * Defers POISearchTask.doTask for one request, using the command stored in the request and passing
 * the result to the request's listener before returning it.
 */
package com.baidu.navisdk.logic.task;

import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.ReqData;

import java.util.concurrent.Callable;

final class POISearchTaskCallable implements Callable<CommandResult> {
	
	final ReqData reqData;

	POISearchTaskCallable(ReqData requestData) {
		this.reqData = requestData;
	}

    @Override
	public CommandResult call() {
		CommandResult result = POISearchTask.doTask(reqData, reqData.mCmd);
		reqData.mRequestListener.onRequestFinish(reqData, result);
		return result;
	}

}
