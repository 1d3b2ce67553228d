/*
 * Defers StatisticsTask.doTask for one request, using the command stored in the request itself.
 */
package com.baidu.navisdk.logic.task;

import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.ReqData;

import java.util.concurrent.Callable;

final class StatisticsTaskCallable implements Callable<CommandResult> {
	
	final ReqData reqData;

	StatisticsTaskCallable(ReqData requestData) {
		this.reqData = requestData;
	}

    @Override
    public CommandResult call() {
        CommandResult result = StatisticsTask.doTask(reqData, reqData.mCmd);
        // The request's listener is always notified before call returns, so it must be set before
        // the task runs.
        reqData.mRequestListener.onRequestFinish(reqData, result);
        return result;
    }

}
