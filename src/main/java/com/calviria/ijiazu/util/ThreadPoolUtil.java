/*
 * Provides a lazily created, shared, fixed-size pool with twice as many threads as available
 * processors. getExecutor builds the pool on first use or after it has been shut down, using
 * double-checked locking on the class. shutdownExecutor detaches and shuts down the current pool.
 * execute recreates a pool when needed and then submits the task.
 */
package com.calviria.ijiazu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil
{

    /**
     * Null until first use and again after shutdownExecutor; replaced whenever it is found shut
     * down.
     */
    private static ExecutorService executor = null;

    public static ExecutorService getExecutor()
    {
        if (executor == null)
        {
            synchronized (ThreadPoolUtil.class)
            {
                if (executor == null)
                {
                    // Example: a device reporting 4 available processors gets a pool of 8 threads.
                    executor = Executors.newFixedThreadPool(Runtime.getRuntime()
                                                                   .availableProcessors() * 2);
                }
            }
        }
        else if (executor.isShutdown())
        {
            synchronized (ThreadPoolUtil.class)
            {
                if (executor.isShutdown())
                {
                    executor = Executors.newFixedThreadPool(Runtime.getRuntime()
                                                                   .availableProcessors() * 2);
                }
            }
        }
        return executor;
    }

    public static synchronized void shutdownExecutor()
    {
        if (ThreadPoolUtil.executor != null)
        {
            ExecutorService tmp = ThreadPoolUtil.executor;
            // Cleared before shutting down, so later callers build a fresh pool; tasks already
            // queued on the old pool still run after shutdown().
            ThreadPoolUtil.executor = null;
            try
            {
                tmp.shutdown();
            }
            catch (Exception ex)
            {
                try
                {
                    // Reached only if shutdown threw; then shutdownNow is attempted and the
                    // calling thread is interrupted, and any failure in either step is ignored.
                    tmp.shutdownNow();
                }
                catch (Exception e)
                {
                }
                try
                {
                    Thread.currentThread()
                          .interrupt();
                }
                catch (Exception ignoredInterruptException)
                {
                }
            }
        }
    }

    public static void execute(Runnable runnable)
    {
        synchronized (ThreadPoolUtil.class)
        {
            if (executor == null || executor.isShutdown())
            {
                // Nulling first sends getExecutor down its first-use branch; both methods lock on
                // the same class, which the running thread already holds.
                executor = null;
                getExecutor();
            }
            if (executor != null)
            {
                executor.execute(runnable);
            }
        }
    }
}
