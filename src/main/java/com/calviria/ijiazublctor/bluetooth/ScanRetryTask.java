/*
 * Self-rescheduling scan trigger: each run sends message 513 and reposts itself 15 s later while
 * Bluetooth is on and no device is connected; otherwise it removes its pending posts and nulls
 * self so it never reschedules.
 */
package com.calviria.ijiazublctor.bluetooth;

class ScanRetryTask implements Runnable {

    final BluetoothThread thread;

    private final int retryDelayMs;// 重试扫描的时间间隔，毫秒数

    private Runnable self = null;

    ScanRetryTask(BluetoothThread t) {
        thread = t;
        retryDelayMs = 15000;// 15s重试一次
        self = this;
    }

    @Override
    public void run() {
        boolean ok = false;
        if (thread.bleEnabled && self != null && thread.bleController != null
                && !thread.bleController.isBleConnected()) {
            thread.handler.sendEmptyMessage(513);
            thread.handler.postDelayed(self, retryDelayMs);
            ok = true;
        }
        if (!ok) {
            thread.handler.removeCallbacks(self);
            self = null;
        }
    }
}
