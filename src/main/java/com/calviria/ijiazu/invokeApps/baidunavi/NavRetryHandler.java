/*
 * Retries switching the Baidu navigation voice mode, keeping the retry count on the activity so
 * that it survives from one message to the next.
 */
package com.calviria.ijiazu.invokeApps.baidunavi;

import android.os.Handler;
import android.os.Message;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.calviria.ijiazu.speech.log.SpeechUtils;

/**
 * Each message tries setVoiceModeInNavi(0). On failure it reposts message 0 after 1500 ms, but
 * only while retryCount is below 3. This handler increments the count for each retry it posts.
 */
class NavRetryHandler extends Handler {
    /**
     * Holds the shared retryCount and retryHandler, which limit and schedule the retries.
     */
    final BNavigatorActivity activity;

    NavRetryHandler(BNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        SpeechUtils.log(BNavigatorActivity.TAG, " BNRouteGuideManager retry : " + this.activity.retryCount);

        try {
            BNRouteGuideManager.getInstance().setVoiceModeInNavi(0);
        } catch (Exception e) {
            SpeechUtils.log(BNavigatorActivity.TAG, " BNRouteGuideManager Exception retry : " + this.activity.retryCount);
            // The check runs before the increment, so from a count of 0 retries are scheduled at
            // counts 0, 1 and 2, three in all.
            if (this.activity.retryCount < 3) {
                this.activity.retryCount++;
                this.activity.retryHandler.postDelayed(new NavRetryRunnable(this), 1500L);
            }
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            SpeechUtils.log(BNavigatorActivity.TAG, " BNRouteGuideManager UnsatisfiedLinkError retry : " + this.activity.retryCount);
            if (this.activity.retryCount < 3) {
                this.activity.retryCount++;
                this.activity.retryHandler.postDelayed(new NavRetryFallbackRunnable(this), 1500L);
            }
            e.printStackTrace();
        }
    }
}
