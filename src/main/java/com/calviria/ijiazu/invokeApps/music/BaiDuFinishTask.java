/*
 * Runnable that closes the InvokeBaiDuActivity it was built with by calling finish on it when run.
 */
package com.calviria.ijiazu.invokeApps.music;

class BaiDuFinishTask implements Runnable {
    final InvokeBaiDuActivity activity;
    BaiDuFinishTask(InvokeBaiDuActivity rootClz) {
        this.activity = rootClz;
    }
    
    @Override
    public void run() {
        activity.finish();
    }
}
