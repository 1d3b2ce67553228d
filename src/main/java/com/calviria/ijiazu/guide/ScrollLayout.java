/*
 * Lays children side by side as full-width pages and lets the user drag horizontally between them,
 * snapping to a whole page on release. While dragging, touch events move the scroll offset
 * directly. On lift, the fling velocity or the nearest page picks a target, snapToScreen starts a
 * Scroller animation, and computeScroll applies its steps frame by frame. curScreen is the shared
 * page index: onMeasure restores the offset from it, and snapToScreen updates it and notifies the
 * listener.
 */
package com.calviria.ijiazu.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	private VelocityTracker velocityTracker;

	private int defaultScreen = 0;

	private Scroller scroller;

	private int curScreen;

	private float lastX;

	private OnViewChangeListener listener;

	public ScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		curScreen = defaultScreen;

		scroller = new Scroller(context);
	}

	/**
	 * Refuses a drag that would move past the first page or past the last page's left edge; for 3
	 * pages of width 480 the offset stays within 0 to 960.
	 */
	private boolean canScrollBy(int deltaX) {
		if ((getScrollX() <= 0 && deltaX < 0) || (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0)) {
			return false;
		}
		return true;
	}

	public void SetOnViewChangeListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest page: with width 480 and scroll 700, (700 + 240) / 480 gives page
		// 1, while scroll 730 gives page 2.
		final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
		snapToScreen(whichScreen);
	}

	@Override
	public void computeScroll() {
		// Each frame copies the Scroller's current position into the view and asks for another
		// frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (changed) {
			int childLeft = 0;
			final int childCount = getChildCount();

			for (int i = 0; i < childCount; i++) {
				final View childView = getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
					childLeft += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// Re-measuring resets the offset to the current page, so a size change keeps the same page
		// in view.
		scrollTo(curScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}

			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			lastX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content toward later pages.
			int deltaX = (int) (lastX - x);
			if (canScrollBy(deltaX)) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy(deltaX, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}

			// Velocity is in pixels per second and positive when the finger moved right, so above
			// 600 goes back one page, below -600 goes forward one, and anything slower snaps to
			// the nearest page.
			if (velocityX > 600 && curScreen > 0) {
				Log.e("ScrollLayout", "snap left, mCurScreen=" + curScreen);
				snapToScreen(curScreen - 1);
			} else if (velocityX < -600 && curScreen < getChildCount() - 1) {
				Log.e("ScrollLayout", "snap right, mCurScreen=" + curScreen);
				snapToScreen(curScreen + 1);
			} else {
				snapToDestination();
			}

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		return true;
	}

	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		if (getScrollX() != (whichScreen * getWidth())) {

			final int delta = whichScreen * getWidth() - getScrollX();
			// The animation takes 2 ms per pixel, so a 480-pixel move lasts 960 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
			curScreen = whichScreen;
			invalidate();
			if (listener != null) {
				listener.OnViewChange(curScreen);
			}
		}
	}
}
