/*
 * Holds a request and its dispatcher so that an executor can later run AppTask.doTask on them and
 * report the outcome.
 */
package com.baidu.navisdk.logic.task;

import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.HookCommandDispatcher;
import com.baidu.navisdk.logic.ReqData;

import java.util.concurrent.Callable;

final class AppTaskCallable implements Callable<CommandResult> {
	
	final ReqData reqData;
	
	final HookCommandDispatcher dispatcher;

	AppTaskCallable(ReqData requestData, HookCommandDispatcher dispatcher) {
		this.reqData = requestData;
		this.dispatcher = dispatcher;
	}


    @Override
	public CommandResult call() {
		CommandResult result = AppTask.doTask(reqData, reqData.mCmd, dispatcher);
		// The request must carry a listener, because it is notified on the executing thread,
		// before call returns.
		reqData.mRequestListener.onRequestFinish(reqData, result);
		return result;
	}

}
