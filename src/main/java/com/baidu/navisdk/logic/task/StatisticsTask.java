/*
 * Resolves a command's parser from the static CommandDispatcher and returns that parser's result,
 * or a new result set to -9999 when the lookup yields null. newTask wraps the call in a Callable
 * for later execution.
 */
package com.baidu.navisdk.logic.task;

import com.baidu.navisdk.logic.CommandBase;
import com.baidu.navisdk.logic.CommandDispatcher;
import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.ReqData;

import java.util.concurrent.Callable;

public class StatisticsTask {

	public static CommandResult doTask(ReqData request, String cmd) {
		CommandResult result = new CommandResult();
		CommandBase commandParser = CommandDispatcher.getCommandParser(cmd);
		if (commandParser != null) {
			result =  commandParser.execute(request);
			if (result.isSuccess()) {
			}
		} else {
			// no parser registered for this command
			result.set(-9999);
		}
		return result;
	}
	
	public static Callable<CommandResult> newTask(ReqData request) {
		return new StatisticsTaskCallable(request);
	}
}
