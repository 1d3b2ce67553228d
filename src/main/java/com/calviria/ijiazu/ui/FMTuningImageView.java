/*
 * A dial image the user turns by dragging around its centre. onMeasure scales the drawable to fit
 * the view, centred. Each touch move is turned into a signed angle about the view centre, which
 * rotates the image matrix and is added to mTuningDegree. When an ITuning is set, the total is
 * wrapped into 0–360 and reported. SetTuningDegree sets an absolute angle from code. Both paths
 * read getDrawable(), so a drawable must be set first.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class FMTuningImageView extends ImageView {

	public final static String TAG = FMTuningImageView.class.getSimpleName();
	/**
	 * The running rotation in degrees. It is wrapped only when a listener is set, and without one
	 * it can grow without limit.
	 */
	public float mTuningDegree = 0.0f; // Used to keep FM tuning direction

	public interface ITuning {
		public void OnTuning(float degree);
	}

	private ITuning mITuning;

	public FMTuningImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new FMTuningTouchListener());
	}

	public FMTuningImageView(Context context) {
		super(context, null);
		setOnTouchListener(new FMTuningTouchListener());
	}

	public void SetOnTuning(ITuning iTuning) {
		mITuning = iTuning;
	}

	public void SetTuningDegree(float tuningDegree) {
		mTuningDegree = tuningDegree;
		// The new matrix repeats the fit-to-centre scaling set in onMeasure, then adds this
		// rotation about the view centre.
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, getDrawable().getIntrinsicWidth(),
				getDrawable().getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		// For example, a 200×200 view rotates about (100, 100).
		matrix.postRotate(mTuningDegree, getWidth() / 2f, getHeight() / 2f);
		this.setImageMatrix(matrix);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: a 100×100 drawable in a 300×200 view scales by 2 to 200×200 and shifts right by
		// 50. This replaces the matrix, so a new measure pass drops any rotation until the next
		// drag or SetTuningDegree.
		RectF drawableRect = new RectF(0, 0, getDrawable()
				.getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		RectF viewRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		Matrix matrix = new Matrix();
		matrix.setRectToRect(drawableRect, viewRect,
				Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}

	public class FMTuningTouchListener implements OnTouchListener {
		private PointF mStartPoint = new PointF();
		private Matrix mCurrentMatrix = new Matrix();

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Only the start point is recorded; each move then measures from the last point.
				mStartPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				this.setDragMatrix(event);
			}
			return true;
		}

		public void setDragMatrix(MotionEvent event) {
			// Builds on the current matrix, so each move adds to the rotation instead of replacing
			// it.
			mCurrentMatrix.set(getImageMatrix());
			PointF centerPoint = new PointF(getWidth() / 2f, getHeight() / 2f);
			PointF endPoint = new PointF(event.getX(), event.getY());
			float vStartX = mStartPoint.x - centerPoint.x;
			float vStartY = mStartPoint.y - centerPoint.y;
			float vEndX = endPoint.x - centerPoint.x;
			float vEndY = endPoint.y - centerPoint.y;
			// The cross sign gives the direction and dot/(modS*modE) gives the cosine. Example
			// relative to the centre: start (100, 0) and end (0, 100) give dot 0, so 90°, and
			// cross 10000 > 0 keeps it positive.
			float cross = vStartX * vEndY - vStartY * vEndX;
			float dot   = vStartX * vEndX + vStartY * vEndY;
			float modS  = (float)Math.sqrt(vStartX * vStartX + vStartY * vStartY);
			float modE  = (float)Math.sqrt(vEndX * vEndX + vEndY * vEndY);
			float value = dot/(modS*modE);
			// also skips NaN when a point lies on the center
			if (!(value <= 1 && value >= -1)) {
				return;
			}
			float degree = (float)Math.toDegrees(Math.acos(value));
			if (cross < 0) {
				degree *= -1;
			}

			mCurrentMatrix.postRotate(degree, getWidth() / 2f, getHeight() / 2f);
			FMTuningImageView.this.setImageMatrix(mCurrentMatrix);
			// Moves the start to this point so the next move adds only the new step.
			mStartPoint.set(event.getX(), event.getY());
			mTuningDegree += degree;

			// Notification for App
			if (mITuning != null) {
				// Example: -30 becomes 330 and 370 becomes 10; exactly 360 is left as is.
				while (mTuningDegree < 0) {
					mTuningDegree += 360;
				}
				while (mTuningDegree > 360) {
					mTuningDegree -= 360;
				}
				mITuning.OnTuning(mTuningDegree);
			}
		}
	}
}
