/*
 * One-shot redraw request posted by CircleView.drawRoundView; it checks animating when it runs, so
 * clearing the flag first skips the redraw.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

import com.calviria.ijiazu.speech.util.SpeechUtils;

class InvalidateTask implements Runnable {
    final CircleView view;

    InvalidateTask(final CircleView circleView) {
        view = circleView;
    }

    @Override
    public void run() {
        if (view.animating) {
            SpeechUtils.log(CircleView.TAG, ">>>  handleMessage invalidate ");
            view.postInvalidate();
        }
    }


}
