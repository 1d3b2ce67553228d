/*
 * Shows a full-screen AR guidance dialog: a camera preview with a guidance overlay (turn arrow,
 * road name, back button) stacked in a black RelativeLayout. The constructor starts an orientation
 * listener that passes angles to the camera view. It builds both views in initArSetup and wires
 * touches so a tap toggles the back button, while FadeHandler hides the button again 5 seconds
 * after it is shown. Guidance data from handleARUpdate and GPS state changes are forwarded to
 * RGARGUIView. onPause and onResume tear down and rebuild the overlays, and dismiss releases the
 * listener, the camera and the context for good.
 */
package com.baidu.navisdk.ui.routeguide.subview.ar;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.comapi.statistics.BNStatisticsManager;
import com.baidu.navisdk.ui.routeguide.control.RGViewController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGARModel;
import com.baidu.navisdk.ui.routeguide.model.RGSimpleGuideModel;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.statistic.MTJStatisticsUtil;

import java.lang.ref.WeakReference;

/**
 * AR实景显示
 */
public class RGARDialog extends Dialog {
    private static final String TAG = "AR";

    private OrientationEventListener mOrientationEventListener;
    /**
     * Device rotation in degrees. It starts from the screen configuration and is then overwritten
     * with the raw angle from the orientation listener.
     */
    int mLastOrientation = 0;// 记录当前旋转角度

    private Context mContext;
    RGCameraView myCameraView;
    RGARGUIView myGUIView;
    public ViewGroup myTargetARView = null;
    /**
     * Schedules the automatic hiding of the back button; it is null after dismiss.
     */
    FadeHandler popupFader = null;
    /**
     * True while a show or hide animation of the back button runs. Taps are ignored meanwhile, so
     * a second animation cannot start over the first.
     */
    boolean isAnimShowing = false;

    /**
     * Each message cancels any pending fade and schedules a new one 5000 ms later, so every show
     * restarts the countdown. Only a weak reference to the dialog is held; once the dialog is
     * gone, both the message and the fade do nothing.
     */
    static class FadeHandler extends Handler {
        WeakReference<RGARDialog> outterCxt;

        public FadeHandler(RGARDialog out) {
            outterCxt = new WeakReference<RGARDialog>(out);
        }

        @Override
        public void handleMessage(Message msg) {
            RGARDialog out = outterCxt.get();
            if (out != null) {
                removeCallbacks(mFadeRunner);
                postDelayed(mFadeRunner, 5000); // 自动淡出AR返回按钮
            }
        }

        private final Runnable mFadeRunner = new Runnable() {
            @Override
            public void run() {
                RGARDialog out = outterCxt.get();
                if (out != null)
                    out.hideBtn();
            }
        };
    }

    public RGARDialog(Context context, int style) {
        super(context, style);
        mContext = context;
        // Configuration.orientation is 1 for portrait and 2 for landscape, which gives 0 or 270
        // degrees. For landscape, (2 - 1) * 270 = 270. This value is handed to the camera view
        // created in initArSetup.
        mLastOrientation = (this.mContext.getResources().getConfiguration().orientation - 1) * 270;
        mOrientationEventListener = new OrientationEventListener(mContext) {

            @Override
            public void onOrientationChanged(int orientation) {
                // The raw angle is stored unrounded; RGCameraView rounds it to a quarter turn only
                // when its surface changes.
                mLastOrientation = orientation;
                if (myCameraView != null) {
                    myCameraView.setOrientation(mLastOrientation);
                }
            }
        };
        mOrientationEventListener.enable();

        // initArSetup relies on mLastOrientation being set above. popupFader and animListener are
        // created after it, so setup itself must not use them synchronously.
        initArSetup(context);

        popupFader = new FadeHandler(this);
        // Keeps isAnimShowing in step with the back-button animations for the touch handlers.
        animListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isAnimShowing = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimShowing = false;
            }
        };

    }

    // 隐藏界面按钮
    final void hideBtn() {
        Animation anim = JarUtils.loadAnimation(getContext(), 1711538180);
        // The animation is attached before the visibility change so that it plays on that
        // transition; INVISIBLE keeps the button's layout space.
        anim.setAnimationListener(animListener);
        if (null != myGUIView && null != myGUIView.arBack) {
            myGUIView.arBack.setAnimation(anim);
            myGUIView.arBack.setVisibility(View.INVISIBLE);
        }
    }

    // 显示界面按钮
    final void showBtn() {
        Animation anim = JarUtils.loadAnimation(getContext(), 1711538179);
        anim.setAnimationListener(animListener);
        if (null != myGUIView && null != myGUIView.arBack) {
            myGUIView.arBack.setAnimation(anim);
            myGUIView.arBack.setVisibility(View.VISIBLE);
        }
    }

    private Animation.AnimationListener animListener;

    /**
     * 检测设备是否支持摄像头硬件
     * 
     * @param context
     * @return
     */
    private boolean checkCameraHardware(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // 有摄像机
            return true;
        } else {
            // 没有摄像机
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default dismissal, an event is sent to the route-guide state machine; clicks
        // on the overlay's back button take the same path.
        RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
    }

    /** 获得gps信号 */
    public void gpsSignalRecover() {
        if (null != myGUIView) {
            myGUIView.gpsSignalRecover();
        }
    }

    /** 失去gps信号 */
    public void gpsLostSignal() {
        if (null != myGUIView) {
            myGUIView.gpsLostSignal();
        }
    }

    /**
     * Runs once, from the constructor. Without camera hardware it only shows a toast and returns,
     * leaving myTargetARView, myCameraView and myGUIView null and no content view set; the null
     * checks elsewhere in the class cover this case.
     */
    private void initArSetup(Context context) {

        // 1. 验证硬件
        if (!checkCameraHardware(context)) {
            TipTool.onCreateToastDialog(context, JarUtils.getResources().getString(1711669386));
            return;
        }

        // 2. LOADER
        myTargetARView = new RelativeLayout(context);
        myTargetARView.setBackgroundColor(Color.argb(0xFF, 0, 0, 0));
        // The camera view gets the orientation known at construction; later angles arrive through
        // setOrientation.
        myCameraView = new RGCameraView(mContext, mLastOrientation);
        myGUIView = new RGARGUIView(mContext);

        // 3. 显示
        addOverlaysAndShow();
        // The overlays are added to the container before it becomes the dialog's content, with the
        // camera first and the guidance layout after it.
        setContentView(myTargetARView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        RGViewController.getInstance().dismissLoading();

        // A touch down anywhere on the guidance area toggles the back button, and showing it also
        // restarts the 5-second fade through popupFader. Returning true on ACTION_DOWN claims the
        // rest of the gesture; other actions are left unhandled.
        myGUIView.uiView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isAnimShowing) {
                        if (myGUIView.arBack.getVisibility() == View.VISIBLE) {
                            hideBtn();
                        } else {
                            showBtn();
                            popupFader.sendEmptyMessage(0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // 提示GPS信号丢失
        myGUIView.gpsView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isAnimShowing) {
                        if (myGUIView.arBack.getVisibility() == View.VISIBLE) {
                            hideBtn();
                        } else {
                            showBtn();
                            popupFader.sendEmptyMessage(0);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        myGUIView.arBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Works on a copy of the shared simple-guide bundle. It seeds the overlay only when
        // distance, road name and arrow resource are all present; otherwise the overlay stays
        // empty until handleARUpdate.
        Bundle tData = (Bundle) RGSimpleGuideModel.sSimpleGuideBundle.clone();

        if (tData != null && tData.containsKey("remain_dist") && tData.containsKey("road_name")
                && tData.containsKey("resid")) {
            myGUIView.updateData(RGARModel.getInstance().simpleGuideToAR(tData));
        }
    }

    /**
     * Called from dismiss. It stops the orientation listener, releases the camera, hides and drops
     * the container and the fade handler, and clears mContext, so the dialog cannot be rebuilt
     * afterwards.
     */
    private void releaseArSetup() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        if (myCameraView != null) {
            myCameraView.releaseCamera();
            myCameraView = null;
        }
        if (myTargetARView != null) {
            myTargetARView.setVisibility(View.INVISIBLE);
            myTargetARView = null;
        }

        popupFader = null;

        if (myTargetARView != null) {
            myTargetARView.removeAllViews();
            myTargetARView = null;
        }

        // Time spent in AR, in whole seconds since MTJStatisticsUtil.mARStartTime, stored for
        // statistics; for example, 95,400 ms elapsed gives 95.
        MTJStatisticsUtil.mARDuration = (SystemClock.elapsedRealtime() - MTJStatisticsUtil.mARStartTime) / 1000;
        String mARTimeTip;
        // A duration level of 125 selects one tip string; any other level is prefixed to a
        // different string.
        if (MTJStatisticsUtil.getDurationLevel(MTJStatisticsUtil.mARDuration) == 125) {
            mARTimeTip = JarUtils.getResources().getString(1711669448);
        } else {
            mARTimeTip = MTJStatisticsUtil.getDurationLevel(MTJStatisticsUtil.mARDuration)
                    + JarUtils.getResources().getString(1711669447);
        }

        mContext = null;

    }

    /**
     * Removes both overlays and frees the camera while the host is paused; the GUI view and its
     * accumulated data are kept for onResume.
     */
    public void onPause() {
        if (myTargetARView != null) {
            myTargetARView.removeAllViews();
            if (myCameraView != null) {
                myCameraView.releaseCamera();
                myCameraView = null;
            }
        }
    }

    /**
     * Recreates the camera view if onPause freed it, then adds both overlays again. onPause must
     * have run first, because adding views that still have a parent throws.
     */
    public void onResume() {
        if (myTargetARView != null) {
            // 保证camera不为空
            if (myCameraView == null) {
                myCameraView = new RGCameraView(mContext, mLastOrientation);
            }
            addOverlaysAndShow();
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed before its resources are released.
        super.dismiss();
        releaseArSetup();
    }

    private void addOverlaysAndShow() {
        addCameraOverlay();
        addImageOverlay();
    }

    /**
     * 检出cameraview
     */
    private void addCameraOverlay() {
        if (myCameraView != null) {
            RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            myTargetARView.addView(myCameraView, layout_param);

        } else {
            LogUtil.e(TAG, "No Camera View!");
        }
    }

    /**
     * Reapplies the last arrow from mArBundle, which updateData keeps filled, so a rebuilt overlay
     * shows the current turn. The layout is centred horizontally at the bottom of the container.
     */
    private void addImageOverlay() {
        if (myGUIView != null) {

            // 提取箭头资源
            int arrow_resid = myGUIView.mArBundle.getInt("resid", -1);
            if (-1 != arrow_resid) {
                myGUIView.setTurnIcon(arrow_resid);
            }

            RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout_param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layout_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            myTargetARView.addView(myGUIView.arView, layout_param);
        } else {
            LogUtil.e(TAG, "No Image View!");
        }
    }

    /**
     * Forwards live guidance data; it is ignored when setup stopped for lack of a camera.
     */
    public void handleARUpdate(Bundle bundle) {
        if (myGUIView != null) {
            myGUIView.updateData(bundle);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        // Each show logs a statistics event and starts the fade countdown, so the back button
        // hides 5 seconds later unless a tap restarts it.
        super.show();
        BNStatisticsManager.getInstance().onEvent(BNaviModuleManager.getContext(), "410290", "410290");
        popupFader.sendEmptyMessage(0); // 初始化自动淡出定时器
    }
}
