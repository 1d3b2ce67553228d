/*
 * Keeps one shared fixed-size thread pool in a static field and creates it lazily on first use.
 * getPool and execute build a new pool when the field is null or the pool has been shut down.
 * destroyPool clears the field and shuts the old pool down, so a later call simply starts a fresh
 * pool.
 */
package com.calviria.ijiazu.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * thread pool util, singleton mode, must call destroyPool() to destroy
 * 
 */
public class ThreadUtil {

    private static ExecutorService threadPool = null;

    /**
     * Get Thread Runner
     */
    public static ExecutorService getPool() {
        // Double-checked creation on the ThreadUtil.class lock; e.g. 4 processors give a pool of 8
        // threads.
        if (threadPool == null) {
            synchronized (ThreadUtil.class) {
                if (threadPool == null) {
                    int pool_size = Runtime.getRuntime().availableProcessors() * 2;
                    threadPool = Executors.newFixedThreadPool(pool_size);
                }
            }
        } else {
            // A pool shut down through the getPool() reference is replaced here rather than handed
            // back.
            if(threadPool.isShutdown()) {
                synchronized (ThreadUtil.class) {
                    if (threadPool.isShutdown()) {
                        int pool_size = Runtime.getRuntime().availableProcessors() * 2;
                        threadPool = Executors.newFixedThreadPool(pool_size);
                    }
                }
            }
        }
        return threadPool;
    }

    /**
     * execute a runner
     * 
     * @param runnable the task to run on the pool
     */
    public static synchronized void execute(Runnable runnable) {
        // Holds the same class lock that getPool synchronizes on; clearing the field makes getPool
        // take its creation branch.
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = null;
            getPool();
        }
        if (threadPool != null){
            threadPool.execute(runnable);
        }            
    }

    /**
     * Singleton mode, must call this method to destroy the thread pool
     */
    public static synchronized void destroyPool() {
        if (threadPool != null) {
            // The field is cleared before shutting down, so callers during shutdown get a new
            // pool.
            ExecutorService t = threadPool;
            threadPool = null;
            try {
                t.shutdown(); // 不再接收新任务，已提交的任务继续执行
            } catch (Exception e) {
            	try {
            		// If shutdown throws, it tries shutdownNow and re-sets the current thread's
            		// interrupt flag, swallowing any further exceptions.
            		t.shutdownNow();
            	}catch(Exception ex){
            		
            	}                
                try {
                    java.lang.Thread.currentThread().interrupt();
                } catch (Exception ex) {

                }
            }
        }
    }
}
