/*
 * A custom View that draws two layers in onDraw: a filled, translucent circle described by the
 * current CircleInfo, and, while drawEmptyCircle is true, an outline ring whose radius steps up on
 * each redraw. drawVoiceVolume swaps in new circle data and invalidates. drawRoundView(true)
 * starts a background loop that sends a message to myHandler once a second. The handler then
 * invalidates on its own thread. The loop ends once drawEmptyCircle turns false.
 */
package com.calviria.ijiazu.speech.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View{

	private static String TAG = "CircleView";
	
	/**
	 * drawVoiceVolume may replace this with null, and onDraw then skips the filled circle.
	 */
	private CircleInfo circleInfo = new CircleInfo();
	/**
	 * Starts true, so the ring is drawn from the first onDraw. Periodic redraws only begin once
	 * drawRoundView(true) is called.
	 */
	boolean drawEmptyCircle = true; //是否开启循环滑动动画
	private Paint paint = new Paint();
	/**
	 * Keeps runThread from starting a second loop. The worker sets it itself and clears it when
	 * its loop exits.
	 */
	boolean threadIsRunning = false;//线程是否正在运行
	
	private int radius = 0; //画圆半径
	/**
	 * Set once at the first ring draw and never reset, so once 50 ms have passed, every later draw
	 * grows the ring.
	 */
	private long lastTime = 0; //首次绘制空心圆的时间
	
	public CircleView(Context context) {
		super(context);
	}
	
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * 按照音量绘制圆形
	 * @param circleInfo
	 */
	public void drawVoiceVolume(CircleInfo circleInfo){
		this.circleInfo = circleInfo;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
		if (circleInfo != null){
			paint.setColor(circleInfo.getColor());      //设置画笔颜色
			paint.setAntiAlias(true); //设置画笔的锯齿效果，true是去除
			paint.setStyle(Paint.Style.FILL); //设置画笔的风格，空心或者实心。这里设置的是实心，也就是填充的效果
			
	        // Comes after setColor because setColor also replaces alpha; 70 of 255 leaves the fill
	        // mostly transparent.
	        paint.setAlpha(70);
			canvas.drawCircle(circleInfo.getX(), circleInfo.getY(), circleInfo.getRadius(), paint);
		}
		if (drawEmptyCircle){
			float x = getWidth();
	        float y = getHeight();
	        // The centre works out to (width/2, height - width/6). For example, in a 600x900 view
	        // rlHeight is 200 and circleY is 1600, so the centre is (300, 800).
	        float rlHeight = x/3;
	        
	        float cWidth = x;
	        float cHeight = y;
	        
	        float circleX = cWidth;
	        float circleY = 2*cHeight - rlHeight;
			
			if (lastTime == 0){
				lastTime = System.currentTimeMillis();
			}
			paint.setAntiAlias(true);
			paint.setAlpha(70);
			paint.setColor(Color.rgb(248, 197, 130));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			if (System.currentTimeMillis() - lastTime >50){
				 // The radius goes up by 5 per draw and resets to 0 exactly at 200, after 40
				 // steps. The step must divide 200, or the equality test never matches.
				 radius = radius + 5;
				 if (radius == 200){
					 radius = 0;
				 }
			}
			canvas.drawCircle(circleX/2, circleY/2, radius, paint);
		}
	}
	
	
	/**
	 * 画渐变动画界面
	 * @param isDraw
	 */
	public void drawRoundView(boolean isDraw){
		drawEmptyCircle = isDraw;
		if (drawEmptyCircle){
			runThread();
		}
	}
	
	
	/***
	 * 刷新界面
	 */
    Handler myHandler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that built the view, so
        // invalidate runs there and not on the worker thread.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
            	invalidate();
            } catch (Exception e) {
            }
        };
    };
    
    
    /**
     * 刷新界面线程
     */
    private void runThread(){
    	if (!threadIsRunning){
            ThreadUtil.execute(new Runnable() {
            	
            	@Override
            	public void run() {
            		threadIsRunning = true;
            		// drawEmptyCircle is re-read after each sleep, so drawRoundView(false) ends
            		// the loop within about a second.
            		while (drawEmptyCircle) { // 关闭动画后退出循环，结束线程
            			try {
            				Thread.sleep(1000);
            			} catch (Exception e) {
            			}
            			// One redraw per second, so on these redraws alone the ring goes from 0 to
            			// 195 in about 40 seconds.
            			myHandler.sendEmptyMessage(0);
            		}
            		threadIsRunning = false;
            	}
            });
    	}
    }
}
