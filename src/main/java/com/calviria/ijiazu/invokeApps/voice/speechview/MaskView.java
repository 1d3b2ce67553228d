/*
 * Shows a full-screen speech overlay as an extra window over an activity, with a volume circle and
 * stop and help buttons, keeping the screen bright and visible over the lock screen while it is
 * up. show has createView build or reuse the inflated layout and window parameters, register a
 * volume listener with SpeechActionController and acquire a wake lock, then posts the window add
 * to the main thread. Volume callbacks redraw the circle until speech ends, when it is hidden.
 * dismiss removes the window, releases the wake lock and clears the static instance, so the next
 * getMaskViewInstance call builds a fresh object.
 */
package com.calviria.ijiazu.invokeApps.voice.speechview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.activity.SpeechHelpActivity;
import com.calviria.ijiazu.invokeApps.voice.listener.ISpeechVolumeListener;
import com.calviria.ijiazu.invokeApps.voice.speech.SpeechActionController;
import com.calviria.ijiazu.invokeApps.voice.tools.CircleInfo;
import com.calviria.ijiazu.invokeApps.voice.tools.CircleView;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

public class MaskView {

    static String TAG = "MaskView";
    /**
     * Built eagerly, but dismiss sets it to null; code reading this field directly rather than
     * through getMaskViewInstance can see null after a dismiss.
     */
    public static MaskView instance = new MaskView();

    /**
     * Activity last passed to show; the click handler uses it to send controller commands and to
     * start the help screen.
     */
    static Activity mContext;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    RelativeLayout mLayout;
    SpeechActionController speechActionController;
    /**
     * Forwards speech volume events into this overlay once createView registers it with the
     * controller.
     */
    private MySpeechVolumeListener volumeListener = new MySpeechVolumeListener();

    private CircleView circleView = null;
    private ImageView iv_stop;
    private ImageView iv_speechHelp;
    private ImageView iv_help;

    /**
     * Guards show against adding the window twice; it is set before the add has actually run on
     * the main thread.
     */
    private boolean isShowing = false;
    /**
     * Screen-bright wake lock acquired in createView and released in dismiss.
     */
    PowerManager.WakeLock mWakeLock = null;

    private MaskView() {
    }

    public static MaskView getMaskViewInstance() {
        // Rebuilds the singleton after dismiss cleared it; the new object starts with no window
        // manager, layout or params.
        if (instance == null) {
            instance = new MaskView();
        }
        return instance;
    }

    void measure() {
        // Both specs are UNSPECIFIED, so the layout is measured at its own wanted size.
        mLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public void show(final Activity activity) {
        mContext = activity;
        // A second show while already showing only updates mContext.
        if (!isShowing) {
            createView(activity);
            SpeechUtils.printLog(TAG, " show isShowing = " + isShowing + " mWindowManager =  " + mWindowManager + " mLayout = " + mLayout);
            if (mWindowManager != null && mLayout != null) {
                try {
                    // Set before posting, so a repeated show before the posted task runs is also
                    // ignored.
                    isShowing = true;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Removing first keeps addView from failing when the layout is
                                // still attached from an earlier show; when it is not attached,
                                // the removal throws and the exception is only printed.
                                mWindowManager.removeView(mLayout);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            try {
                                mWindowManager.addView(mLayout, wmParams);
                                measure();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Runs on the calling thread, not inside the posted task.
                    FoUtil.unLockScreen(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The window flags are changed on the main thread because they alter the
                    // activity's own window.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            setUnLockScreen(activity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setUnLockScreen(Activity activity) {
        Window window = activity.getWindow();

        if (window != null) {
            // Always lets the activity show over the lock screen; the keep-on and turn-on flags
            // are added only when the screen is off.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean screenOn = pm.isScreenOn();
            if (!screenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        }
    }

    public void dismiss() {
        if (mWindowManager != null && mLayout != null) {
            try {
                // Marked hidden even if the removal below throws, and that failure is silently
                // ignored.
                isShowing = false;
                mWindowManager.removeView(mLayout);
            } catch (Exception e) {
            }
            // After this, getMaskViewInstance no longer returns this object and builds a fresh
            // overlay instead.
            instance = null;
            // Released only while still held, so calling dismiss twice on the same object does not
            // release twice.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                try {
                    mWakeLock.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    private void drawRoundView(boolean isNeedDrawingRoundView) {
        if (mLayout == null || circleView == null) {
            return;
        }
        if (iv_stop == null) {
            iv_stop = (ImageView) mLayout.findViewById(R.id.menu_view_speech_stop);
        }
        // The radius is half the stop button's width, taken in whole pixels before widening to
        // float, so a width of 101 px gives 50.0.
        float radius = iv_stop.getWidth() / 2;
        circleView.drawRoundView(isNeedDrawingRoundView, radius);
    }

    private void changeVolumeCircle(int volume) {
        try {
            // Any failure in here, such as a missing layout, is swallowed and the circle is simply
            // not redrawn.
            if (iv_stop == null) {
                iv_stop = (ImageView) mLayout.findViewById(R.id.menu_view_speech_stop);
            }
            float rlHeight;
            float cWidth;
            float cHeight;
            float vhw;// 音量球的直径

            float circleX;
            float circleY;

            float radius;// 大圆的半径

            rlHeight = iv_stop.getHeight();
            cWidth = circleView.getWidth();
            cHeight = circleView.getHeight();
            vhw = iv_stop.getWidth();
            circleX = (cWidth);
            // The centre sits mid-width and one stop-button height above the bottom of the circle
            // view: a 600x800 view with a 100 px tall stop button gives (600/2, (1600-200)/2) =
            // (300, 700).
            circleY = (2 * cHeight) - (2 * rlHeight);

            // The radius grows by 5 px per volume step over the stop button's half width, e.g.
            // width 100 and volume 4 give 50 + 20 = 70.
            radius = vhw / 2 + (volume * 5);

            CircleInfo volumeCircle = new CircleInfo(circleX / 2, circleY / 2, radius, 0xffffff00);// 黄色大圆
            circleView.drawVoiceVolume(volumeCircle);
        } catch (Exception e) {
        }
    }

    private void createView(Activity activity) {
        Log.i(TAG, " a smContext " + activity);
        // Without an activity nothing is created, and on a first call show then finds no window
        // manager or layout and adds nothing.
        if (activity == null) {
            return;
        }
        // Params and window manager are created once and reused, but their fields are reset on
        // every call.
        if (wmParams == null) {
            wmParams = new WindowManager.LayoutParams();
        }
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        Log.i(TAG, "mWindowManager " + mWindowManager);
        wmParams.type = LayoutParams.TYPE_APPLICATION;
        wmParams.format = 1;
        // Not focusable, so input focus stays with the window beneath; show-when-locked lets the
        // overlay appear over the lock screen.
        wmParams.flags = LayoutParams.FLAG_SHOW_WHEN_LOCKED | LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = LayoutParams.MATCH_PARENT;
        wmParams.height = LayoutParams.MATCH_PARENT;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated only once; later shows reuse the same view tree, and the lookups
        // and listeners below rebind to it.
        if (mLayout == null) {
            mLayout = (RelativeLayout) inflater.inflate(R.layout.activity_speech_mask, null);
        }
        initMaskView(mLayout);
        iv_stop = (ImageView) mLayout.findViewById(R.id.menu_view_speech_stop);
        iv_help = (ImageView) mLayout.findViewById(R.id.menu_view_speech_help);
        iv_stop.setOnClickListener(mListener);
        iv_help.setOnClickListener(mListener);
        circleView = (CircleView) mLayout.findViewById(R.id.voice_circle_view);
        // Registering here ties SpeechActionController's volume events to this overlay's circle.
        speechActionController = SpeechActionController.getSpeechActionController();
        speechActionController.setVolumeListener(volumeListener);
        drawRoundView(true);
        try {
            // A new screen-bright wake lock is created and acquired on each createView; a failure
            // is printed and the overlay still shows.
            mWakeLock = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK), "bright");
            mWakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMaskView(View parentView) {
        int rd = (int) (Math.random() * 3);
    }

    /**
     * Bridges speech events to the overlay: volume changes resize the circle, speech end hides it,
     * and speech start does nothing.
     */
    class MySpeechVolumeListener implements ISpeechVolumeListener {

        @Override
        public void onSpeechStart() {
        }

        @Override
        public void onSpeechEnd() {
            stopHearing();
        }

        @Override
        public void onVolumeChange(int volume) {
            changeVolumeCircle(volume);
        }

    }

    private void stopHearing() {
        if (circleView != null) {
            circleView.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            switch (v.getId()) {
            // Help sends a command to the speech controller, opens SpeechHelpActivity from the
            // stored activity, then dismisses the overlay.
            case R.id.menu_view_speech_help:
                SpeechUtils.printLog(TAG, "---- menu help ---");
                speechActionController.Controller(mContext, 103, 300, speechActionController.speechHandler, true);
                Intent helpIntent = new Intent(mContext, SpeechHelpActivity.class);
                mContext.startActivity(helpIntent);
                dismiss();
                break;
            // Stop sends a different command to the controller and leaves the overlay shown.
            case R.id.menu_view_speech_stop:
                SpeechUtils.printLog(TAG, "---- menu stop ---");
                speechActionController.Controller(mContext, 102, 300, speechActionController.speechHandler, true);
                break;
            }

        }
    };
}
