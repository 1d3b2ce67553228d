/*
 * Re-adds the mask's layout to its window manager with the stored parameters, then remeasures it.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

class AddMaskRunnable implements Runnable {
    final MaskView sm;

    AddMaskRunnable(MaskView owner) {
        this.sm = owner;
    }

    @Override
    public void run() {
        /* 先删除老界面  再重新生成界面 */
        try {
            // Any failure here is only logged, so the add below still runs even when nothing was
            // attached.
            sm.mWindowManager.removeView(sm.mLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            sm.mWindowManager.addView(sm.mLayout, sm.wmParams);
            sm.measure();
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

}
