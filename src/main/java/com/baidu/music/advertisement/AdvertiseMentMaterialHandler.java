/*
 * Drives the on-screen part of an advertisement. When a playing ad's id matches the cached
 * material, it picks a displayable entry, starts a countdown over its audio and display durations,
 * shows the display view and notifies the listener. Countdown updates go to the listener, and the
 * view is hidden when the countdown finishes, on close, or after a click has been dispatched to
 * AdvertiseMentEventHandler. Pause and resume only flip the static mAdvertiseMentState, which the
 * timer task checks on every tick.
 */
package com.baidu.music.advertisement;

import android.content.Context;
import android.view.View;

import com.baidu.music.model.AdData;
import com.baidu.music.model.AdMaterial;
import com.baidu.utils.TextUtil;

public class AdvertiseMentMaterialHandler {

    public final static String ADVERTISEMENT_SHOW_TYPE_AUDIO = "0";
    public final static String ADVERTISEMENT_SHOW_TYPE_WEBVIEW = "2";
    public final static String ADVERTISEMENT_SHOW_TYPE_PHONE = "4";//电话咨询
    public final static String ADVERTISEMENT_SHOW_TYPE_MESSAGE = "5";

    public static final int STATUS_PAUSE = 0;
    public static final int STATUS_RESUME = 1;

    /**
     * Static, so this state is shared by every handler and timer task in the process; it starts as
     * STATUS_RESUME.
     */
    public static int mAdvertiseMentState = STATUS_RESUME;

    private Context mContext;
    private AdvertiseMentEventHandler mAdvertiseMentEventHandler;

    private AdvertiseMentDurationHandler mAdvertiseMentDurationHandler;
    View mAdvertiseMentDisplayView;
    AdvertiseMentManager$OnGetAdvertisMentMaterialListener mOnGetAdvertisMentMaterial;

    public AdvertiseMentMaterialHandler(Context context) {
        mContext = context;
        mAdvertiseMentEventHandler = new AdvertiseMentEventHandler(context);
        mAdvertiseMentDurationHandler = new AdvertiseMentDurationHandler();
        // mOnAdvertiseMentDurationListener is declared further down, but as an instance field
        // initializer it runs before this constructor body, so it is already set here.
        mAdvertiseMentDurationHandler.setOnAdvertiseMentDurationListener(mOnAdvertiseMentDurationListener);
    }

    public void setOnGetAdvertisMentMaterialListener(AdvertiseMentManager$OnGetAdvertisMentMaterialListener onGetAdvertisMentMaterial) {
        mOnGetAdvertisMentMaterial = onGetAdvertisMentMaterial;
    }

    public void setAdvertiseMentDisplayerView(View view) {
        mAdvertiseMentDisplayView = view;
    }

    private void hideAdvertiseMentDisplayView() {
        if (mAdvertiseMentDisplayView != null) {
            mAdvertiseMentDisplayView.setVisibility(View.GONE);
        }
    }

    private void showAdvertiseMentDisplayView() {
        if (mAdvertiseMentDisplayView != null) {
            mAdvertiseMentDisplayView.setVisibility(View.VISIBLE);
        }
    }

    public void handerAdMaterial(final int adId) {
        AdMaterial adMaterial = AdvertiseMentManager.getInstance(mContext).getCurrentAdMaterial();
        // Nothing happens when no material is cached or its list is empty.
        if (adMaterial != null && adMaterial.mAdDataList != null && adMaterial.mAdDataList.size() > 0) {
            AdData firstData = adMaterial.mAdDataList.get(adMaterial.mAdDataList.size() - 1);
            // Only the last list entry's id is compared with adId; a mismatch leaves the view and
            // the timer untouched.
            if (firstData != null && firstData.mId.equals(String.valueOf(adId))) {
                // Walks from the end toward index 0 and uses the first entry that is not
                // audio-only and has a type, an audio duration and a duration; the return stops
                // the walk there.
                for (int i = adMaterial.mAdDataList.size() - 1; i >= 0; i--) {
                    AdData adData = adMaterial.mAdDataList.get(i);
                    if (!ADVERTISEMENT_SHOW_TYPE_AUDIO.equals(adData.mDisplayType) && !TextUtil.isEmpty(adData.mDisplayType)
                            && !TextUtil.isEmpty(adData.mAudioDuration) && !TextUtil.isEmpty(adData.mDuration)) {
                        // mAudioDuration is divided by 1000 with truncation before mDuration is
                        // added, so "15500" and "5" give 15 + 5 = 20. Non-numeric text makes
                        // Integer.parseInt throw NumberFormatException.
                        int tmpDuration = Integer.parseInt(adData.mAudioDuration);
                        tmpDuration = tmpDuration / 1000;
                        int duration = Integer.parseInt(adData.mDuration);
                        mAdvertiseMentDurationHandler.start(tmpDuration + duration);
                        showAdvertiseMentDisplayView();
                        if (mOnGetAdvertisMentMaterial != null) {
                            mOnGetAdvertisMentMaterial.onDisplayAdvertisMent(adData);
                        }
                        return;
                    }
                }
            }
        }
    }

    public void onAdvertisMentClose() {
        hideAdvertiseMentDisplayView();
    }

    public void onAdvertisMentClick(AdData adData) {
        if (mAdvertiseMentEventHandler != null) {
            mAdvertiseMentEventHandler.onAdvertisMentClick(adData);
            // The view is hidden only after the click has been dispatched, and only when the event
            // handler exists, which the constructor always creates.
            hideAdvertiseMentDisplayView();
        }
    }

    public void pauseAdvertisMent() {
        // Does not stop the timer; ticks keep firing, but the task skips the decrement while
        // paused.
        mAdvertiseMentState = STATUS_PAUSE;
    }

    public void resumeAdvertisMent() {
        mAdvertiseMentState = STATUS_RESUME;
    }

    private AdvertiseMentDurationHandler$OnAdvertiseMentDurationListener mOnAdvertiseMentDurationListener = new AdvertiseMentDurationHandler$OnAdvertiseMentDurationListener() {

        @Override
        public void onUpdate(int duration) {
            if (mOnGetAdvertisMentMaterial != null) {
                mOnGetAdvertisMentMaterial.onUpdateAdvertisMentDuration(duration);
            }
        }

        @Override
        public void onFinish() {
            hideAdvertiseMentDisplayView();
        }

    };
}
