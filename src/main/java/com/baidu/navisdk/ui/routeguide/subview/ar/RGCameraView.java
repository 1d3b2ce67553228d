/*
 * Full-screen SurfaceView that shows the live camera preview. The camera is opened when the
 * surface is created and released when the surface is destroyed or releaseCamera is called. When
 * the surface changes, the camera is configured with an aspect-matching preview size and a
 * rotation derived from the last known device angle. The owning dialog pushes new angles through
 * setOrientation, and these take effect only on the next surfaceChanged.
 */
package com.baidu.navisdk.ui.routeguide.subview.ar;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.baidu.navisdk.BNaviModuleManager;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.List;

public class RGCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private Context mContext;
    private static final String TAG = "AR";
    private SurfaceHolder mHolder;
    private Camera mCamera;
    private int mLastOrientation = 0;// 记录当前旋转角度

    public RGCameraView(Context context, int lastOrientation) {
        super(context);
        mContext = context;
        mLastOrientation = lastOrientation;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push-buffer type for camera preview; newer platform versions ignore this call and set
        // the type automatically.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Normalises the target ratio to at least 1, matching landscape camera sizes, and returns the
     * first listed size within 0.25 of it, not the closest one. A 1080 x 1920 surface gives 1.78:
     * 1280 x 720 (1.78) is accepted, while 640 x 480 (1.33, off by 0.45) is skipped. It returns
     * null when nothing fits, and the preview size then stays as it was.
     */
    private Size getOptimalPreviewSize(List<Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.25;
        if (sizes == null)
            return null;

        Size optimalSize = null;

        double targetRatio = (double) w / h;
        if (targetRatio < 1) {
            targetRatio = (double) h / w;
        }

        // first size whose aspect ratio is close enough to the target
        for (Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            optimalSize = size;
            break;
        }
        return optimalSize;
    }

    /**
     * Stops and frees the camera if it is open and drops the holder reference; errors are logged
     * and swallowed. A second call finds mCamera null and only clears mHolder.
     */
    public void releaseCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            LogUtil.e("", e.toString());
        }
        mHolder = null;
    }

    public void takePicture(PictureCallback callback) {
        if (mCamera != null) {
            mCamera.takePicture(null, null, callback);
        }
    }

    /**
     * Rounds to the nearest multiple of 90 in 0..270. For example, 100 becomes (145 / 90) * 90 =
     * 90, and 350 becomes 360 % 360 = 0. -1, the orientation listener's unknown value, passes
     * through unchanged.
     */
    public static int roundOrientation(int orientation) {
        if (orientation != -1) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientation;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes the view to the whole display and ignores the measure specs. It falls back to the
        // module's activity when surfaceDestroyed has cleared mContext, and measures 0 x 0 if no
        // Activity is available.
        if (mContext == null) {
            mContext = BNaviModuleManager.getActivity();
        }
        if (mContext != null && mContext instanceof Activity) {
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            if (display != null) {
                int width = display.getWidth();
                int height = display.getHeight();
                LogUtil.e(TAG, "onMeasure: width " + width + ", height " + height);
                this.setMeasuredDimension(width, height);
            }
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    public void setOrientation(int orientation) {
        mLastOrientation = orientation;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            Parameters parameters = null;
            // If your preview can change or rotate, take care of those events here.
            // Make sure to stop the preview before resizing or reformatting it.
            if (mCamera != null) {
                parameters = mCamera.getParameters();
            }
            LogUtil.e(TAG, "surfaceChanged: width " + width + ", height " + height);

            if (parameters != null) {
                List<Size> sizeList = parameters.getSupportedPreviewSizes();
                Size optimalPreviewSizes = getOptimalPreviewSize(sizeList, width, height);
                if (optimalPreviewSizes != null) {
                    parameters.setPreviewSize(optimalPreviewSizes.width, optimalPreviewSizes.height);
                    LogUtil.e(TAG, "optimalPreviewSizes " + optimalPreviewSizes.width + " : "
                            + optimalPreviewSizes.height);
                }
            }

            LogUtil.e(TAG, "mLastOrientation = " + roundOrientation(mLastOrientation) + " d");
            // The camera is turned a quarter turn beyond the rounded device angle: a device at 0
            // gives 90, and one at 270 gives 0.
            int latchedOrientation = (roundOrientation(mLastOrientation) + 90) % 360;
            LogUtil.e(TAG, "latchedOrientation = " + latchedOrientation + " d");
            if (mCamera != null) {
                // The preview is stopped before the size and rotation change and restarted
                // afterwards. setDisplayOrientation is called by reflection, and any failure in
                // this block is only logged.
                mCamera.stopPreview();
                parameters.set("rotation", latchedOrientation);
                mCamera.getClass().getMethod("setDisplayOrientation", int.class).invoke(mCamera, latchedOrientation);
                mCamera.setParameters(parameters);
                mCamera.startPreview();
            }
        } catch (Exception e) {
            LogUtil.e("", e.toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where
        // to draw.
        try {
            // Any camera still held is released first. If opening or attaching the preview fails,
            // the partly opened camera is released and the view stays blank.
            if (mCamera != null) {
                releaseCamera();
            }
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            LogUtil.e("", e.toString());
            if (mCamera != null) {
                releaseCamera();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
        // Once mContext is cleared, onMeasure looks up the activity again.
        mContext = null;
    }
}
