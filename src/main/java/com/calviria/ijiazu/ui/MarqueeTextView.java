/*
 * A TextView that draws its own scrolling text. setText(text, true) stores the text. On the first
 * size change, if the text is wider than the view, the base text is cleared and the Handler starts
 * moving mCoordinateX left one pixel every 30 ms. The Handler pauses 2 s before starting and again
 * after each reset to 0, and onDraw draws mText at that offset. Attaching to the window restarts
 * the loop and detaching stops it through mStopMarquee.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import android.text.TextUtils;
import com.calviria.ijiazu.util.FoUtil;

/**
 * 自绘跑马灯效果的 TextView
 */
public class MarqueeTextView extends TextView {

	private String mText;
	/**
	 * The horizontal draw offset; it is 0 or negative.
	 */
	float mCoordinateX;
	boolean mStopMarquee;
	float mTextWidth;

	private boolean isMarquee = false;
	/**
	 * Makes the marquee setup in onSizeChanged run only once per view.
	 */
	private boolean isTextFirstChange = false;

	private static final int MS_START_DELAY = 2000;
	private static final int MS_PER_PIXEL = 30;
	private static final int PIXEL_RE_START = 100;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean checkMarquee() {
		// A measure spec of 0 is UNSPECIFIED, so the measured width is the text's full natural
		// width, which is then compared with the laid-out width.
		this.measure(0, 0);
		int mWidth = this.getMeasuredWidth();
		if (getWidth() < mWidth) {
			return true;
		}
		return false;
	}

	public void clearMarqueeText() {
		this.mText = "";
		mTextWidth = getPaint().measureText(mText);
	}

	public void setText(String text, boolean marquee) {
		super.setText(text);
		this.mText = text;
		this.isMarquee = marquee;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!isTextFirstChange) {
			isTextFirstChange = true;
			if (isMarquee) {
				if (checkMarquee()) {
					// Clearing the base text leaves only onDraw's moving copy visible.
					super.setText("");
					mTextWidth = getPaint().measureText(mText);
					if (mHandler.hasMessages(0)) {
						mHandler.removeMessages(0);
					}
					mHandler.sendEmptyMessageDelayed(0, MS_START_DELAY);
				} else {
					clearMarqueeText();
				}
			} else {
				clearMarqueeText();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		if (isMarquee) {
			mStopMarquee = false;
			if (!TextUtils.isEmpty(mText)) {
				// Restarts the scroll after the usual 2 s delay when the view is attached again.
				mHandler.sendEmptyMessageDelayed(0, MS_START_DELAY);
			}
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops rescheduling and drops any pending step, so no messages run while detached.
		mStopMarquee = true;
		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isMarquee) {
			if (!FoUtil.isEmptyString(mText)) {
				// The baseline is fixed at y = 55 px whatever the view's height.
				canvas.drawText(mText, mCoordinateX, 55, getPaint());
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Example: text width 500 and view width 300 give a limit of 190. At -191, after
				// about 5.7 s of 30 ms steps, the offset resets to 0 and pauses for 2 s.
				if (Math.abs(mCoordinateX) > mTextWidth - getWidth() - 10) {
					mCoordinateX = 0;
					invalidate();
					if (!mStopMarquee) {
						sendEmptyMessageDelayed(0, MS_START_DELAY);
					}
					break;
				}
				mCoordinateX -= 1;
				invalidate();
				if (!mStopMarquee) {
					sendEmptyMessageDelayed(0, MS_PER_PIXEL);
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
}
