/*
 * Keeps one process-wide fixed thread pool, created on first use and rebuilt once it has been shut
 * down. getExecutor checks again under the class lock so that racing callers build only one pool,
 * and execute goes through that path before it submits the task.
 */
package com.calviria.ijiazu.speech.main;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
	private static ExecutorService executor = null;

	public static ExecutorService getExecutor() {
		if (null == executor) {
			synchronized (BackgroundExecutor.class) {
				if (null == executor) {
					// The pool is twice the processor count, e.g. 4 cores give 8 threads.
					int nThreads = Runtime.getRuntime().availableProcessors() * 2;
					executor = Executors.newFixedThreadPool(nThreads);
				}
			}
		} else if (executor.isShutdown()) {
			synchronized (BackgroundExecutor.class) {
				if (executor.isShutdown()) {
					int nThreads = Runtime.getRuntime().availableProcessors() * 2;
					executor = Executors.newFixedThreadPool(nThreads);
				}
			}
		}

		return executor;
	}

	public static void execute(Runnable runnable) {
		if (null == executor || executor.isShutdown()) {
			executor = null;
			getExecutor();
		}

		if (null != executor) {
			executor.execute(runnable);
		}
	}

}
