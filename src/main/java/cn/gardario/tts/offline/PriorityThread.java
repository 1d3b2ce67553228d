/*
 * Thread base class that carries an Android OS priority and a cooperative stop flag.
 */
package cn.gardario.tts.offline;

import android.os.Process;

public class PriorityThread extends Thread {
    protected int osPriority = 0;
    private boolean debug = false;
    /**
     * Volatile so that a requestStop call on another thread is seen by the running thread polling
     * isStopped.
     */
    private volatile boolean stopped = false;

    public PriorityThread(boolean debug) {
        this.debug = debug;
        // The stored value is applied only when run executes, so setOSPriority must be called
        // before start. setPriority(1) is Java's minimum thread priority.
        setOSPriority(-19);
        setPriority(1);
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public void requestStop() {
        this.stopped = true;
    }

    public boolean isDebug() {
        return this.debug;
    }

    @Override
    public void run() {
        // A subclass's run gets this priority only if it calls super.run().
        Process.setThreadPriority(this.osPriority);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setOSPriority(int priority) {
        this.osPriority = priority;
    }
}
