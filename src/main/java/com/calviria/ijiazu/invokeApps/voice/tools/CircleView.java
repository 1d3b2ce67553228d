/*
 * Custom view that draws a translucent filled circle for the current voice volume and, while
 * animating is true, an outlined ring that grows outward. drawVoiceVolume stores the circle and
 * redraws at once; drawRoundView sets the ring's base radius and flag, then schedules one redraw a
 * second later. onDraw never schedules a redraw itself, so the ring advances only when something
 * else triggers invalidation.
 */
package com.calviria.ijiazu.invokeApps.voice.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    static String TAG = "CircleView";
    private CircleInfo voiceVolume = null;
    /**
     * Starts true and is read by InvalidateTask, so the ring is drawn even before drawRoundView
     * sets a radius.
     */
    boolean animating = true;

    private Paint paint = new Paint();
    private boolean started = false;

    private float baseRadius = 0;
    private int ringOffset = 0;

    private long lastFrameTime = 0L;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void drawRoundView(boolean isNeedDrawingRoundView, float radius) {
        baseRadius = radius;
        animating = isNeedDrawingRoundView;
        final Handler mUiHandler = new Handler(Looper.getMainLooper());
        final Runnable closeRunnable = new InvalidateTask(this);
        mUiHandler.postDelayed(closeRunnable, 1000);
    }

    public void drawVoiceVolume(CircleInfo volumeCircle) {
        voiceVolume = volumeCircle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (voiceVolume != null) {
            paint.setColor(voiceVolume.getColor());
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            // setAlpha comes after setColor here, which leaves the fill at 70 of 255 opacity.
            paint.setAlpha(70);
            canvas.drawCircle(voiceVolume.getCenterX(), voiceVolume.getCenterY(), voiceVolume.getRadius(), paint);
        }

        if (animating) {
            float width = this.getWidth();
            float height = this.getHeight();
            // Works out to 4h/3, so the ring centre sits two thirds of the way down: a
            // 300-pixel-tall view gives 400 and a centre at y = 200.
            height = height * 2 - height / 3 * 2;
            //圆环
            if (lastFrameTime == 0) {
                // Set only once, so once 50 ms have passed since the first animated frame, every
                // later redraw grows the ring by 5.
                lastFrameTime = System.currentTimeMillis();
            }

            paint.setAntiAlias(true);
            paint.setAlpha(70);
            paint.setColor(Color.rgb(248, 197, 130));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);

            if (System.currentTimeMillis() - lastFrameTime > 50) {
                ringOffset += 5;
                // ringOffset runs 0, 5, ..., 200, then 205 resets it to 0, so the radius stays
                // between baseRadius and baseRadius + 200.
                if (ringOffset > 200) {
                    ringOffset = 0;
                }
            }
            canvas.drawCircle(width / 2, height / 2, baseRadius + ringOffset, paint);
        }
    }

}
