/*
 * Draws a circular progress ring with the percentage in its centre. Each onDraw fits a circle to
 * the smaller side and centres it horizontally when the view is wider than tall. It then strokes a
 * full track in backgroundColor with the progress arc over it, and draws the whole percent number
 * with a smaller percent sign to its right.
 */
package com.calviria.ijiazu.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;

public class RoundProgressView extends View {

	private int progressColor = Color.argb(255, 251, 67, 82);
	private int backgroundColor = Color.argb(0, 255, 255, 255);

	private int strokeWidth = 5;

	private int diameter;
	private int viewHeight;
	private int xOffset;

	private int[] gradientColors = { Color.WHITE, Color.RED };

	private int textColor = Color.rgb(118, 181, 66);

	private float textSize = 65;

	private float progress = 0.5f;

	private float max = 1;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.S");

	public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public RoundProgressView(Context context) {
		super(context);
		this.init();
	}

	public void init() {

	}

	private Paint paint = new Paint();

	public float getMax() {
		return max;
	}

	public float getProgress() {
		return progress;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		diameter = this.getWidth();
		viewHeight = this.getHeight();

		// E.g. 300×200 gives xOffset 50 and diameter 200, so the arc rectangle runs from 55,5 to
		// 245,195.
		if (diameter > viewHeight) {
			xOffset = (diameter - viewHeight) / 2;
			diameter = viewHeight;
		}

		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(backgroundColor);
		paint.setStyle(Paint.Style.STROKE);
		RectF rect = new RectF(new Rect(strokeWidth + xOffset, strokeWidth,
				diameter - strokeWidth + xOffset, viewHeight - strokeWidth));
		canvas.drawArc(rect, 0, 360, false, paint);

		paint.setColor(progressColor);
		// Angles run clockwise from three o'clock, so 90 starts at the bottom; progress 0.5 of max
		// 1 sweeps 180 degrees. max must be non-zero.
		float sweepAngle = progress * 360 / max;
		canvas.drawArc(rect, 90, sweepAngle, false, paint);

		paint.reset();
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);

		String text = ((int) (progress * 100 / max)) + "";
		// The baseline is lowered by a third of the text size to roughly centre the digits
		// vertically.
		canvas.drawText(text, diameter / 2 + xOffset, viewHeight / 2 + textSize
				/ 3, paint);

		// The width is measured at full size before halving, so the percent sign sits half the
		// number's width plus 5 px right of centre.
		float textWidth = paint.measureText(text);
		paint.setTextSize(textSize / 2);
		canvas.drawText("%", diameter / 2 + xOffset + textWidth / 2 + 5,
				viewHeight / 2 - textSize / 8, paint);
	}

	/**
	 * Takes effect on the next redraw, which setProgress triggers.
	 */
	public void setMax(float max) {
		this.max = max;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}
}
