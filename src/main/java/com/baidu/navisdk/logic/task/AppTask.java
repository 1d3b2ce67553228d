/*
 * Runs one request through the command parser that a caller-supplied dispatcher returns for a
 * command string, and wraps that same work in a Callable for later execution.
 */
package com.baidu.navisdk.logic.task;

import com.baidu.navisdk.logic.CommandBase;
import com.baidu.navisdk.logic.CommandResult;
import com.baidu.navisdk.logic.HookCommandDispatcher;
import com.baidu.navisdk.logic.ReqData;

import java.util.concurrent.Callable;

public class AppTask {

	public static CommandResult doTask(ReqData request, String cmd, HookCommandDispatcher dispatcher) {
		CommandResult result = new CommandResult();
		CommandBase commandParser = dispatcher.getCommandParser(cmd);
		if (commandParser != null) {
			// The parser's result replaces the blank one created above, so that blank object is
			// returned only when the lookup fails.
			result =  commandParser.execute(request);
			if (result.isSuccess()) {
			}
		} else {
			// no parser registered for this command
			result.set(-9999);
		}
		return result;
	}
	
	public static Callable<CommandResult> newTask(ReqData request,
			HookCommandDispatcher dispatcher) {
		return new AppTaskCallable(request, dispatcher);
	}
}
