/*
 * Runs background work on two executors held by one lazily created shared instance: execute sends
 * tasks to a small bounded pool, and runAsync sends them to a single worker thread that runs them
 * one at a time in submission order. Plain Runnables are wrapped in TaskRunnable, whose run lowers
 * the thread priority for the call and restores it afterwards.
 */
package com.baidu.navisdk.util.common;

import android.os.Process;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 执行同步和异步的任务。
 */
public class TaskQueue {

    private Executor mExecutor;
    private ThreadPoolExecutor mPoolExecutor;

    TaskQueue() {
        mExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());
        // Keeps 2 core threads and adds a third only when the 15-slot queue is full; that extra
        // thread ends after 5 idle seconds. With 3 busy threads and 15 queued tasks, a 19th task
        // runs directly on the submitting thread.
        mPoolExecutor = new ThreadPoolExecutor(2, 3, 5, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(15), new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public static TaskQueue getInstance() {
        // The JVM initializes Holder on first access, so the instance is created once, on the
        // first call.
        return Holder.sInstance;
    }

    public void execute(TaskRunnable runnable) {
        mPoolExecutor.execute(runnable);
    }

    public void execute(final Runnable runnable) {
        mPoolExecutor.execute(new TaskRunnable() {
            @Override
            public void OnExecute(Object... obj) {
                runnable.run();
            }
        });
    }

    public void runAsync(TaskRunnable runnable) {
        mExecutor.execute(runnable);
    }

    public void runAsync(final Runnable runnable) {
        mExecutor.execute(new TaskRunnable() {
            @Override
            public void OnExecute(Object... obj) {
                runnable.run();
            }
        });
    }

    public void runAsync(final Runnable runnable, Object... args) {
        mExecutor.execute(new TaskRunnable(args) {
            @Override
            public void OnExecute(Object... obj) {
                runnable.run();
            }
        });
    }

    static class Holder {
        final static TaskQueue sInstance = new TaskQueue();
    }

    /**
     * run函数不需要参数。
     */
    public static abstract class TaskRunnable implements Runnable {

        private Object[] mArgs;

        public TaskRunnable(Object... args) {
            mArgs = args;
        }

        /**
         * 在工作线程中回调。
         */
        public abstract void OnExecute(Object... obj);

        /**
         * 不要重载此函数。
         */
        public final void run() {
            int priority = Process.getThreadPriority(Process.myTid());
            Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
            try {
                OnExecute(mArgs);
            } catch (Throwable e) {
            } finally {
                // Restored in finally because under CallerRunsPolicy this may be the caller's own
                // thread; any Throwable from OnExecute has already been discarded.
                Process.setThreadPriority(priority);
            }
        }

    }
}
