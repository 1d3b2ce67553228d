/*
 * Draws 27 index letters in equal horizontal bands from top to bottom. On touch down or move,
 * letterAt maps the finger's height to a letter, which is handed to the listener. Moves keep
 * reporting, so a drag along the strip gives a letter for every move event.
 */
package com.calviria.ijiazu.accountmgr.help.ui.cartype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter strip "#A..Z" beside a list: touching a letter reports it.
 */
public class BladeView extends View {
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private OnItemClickListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context) {
		super(context);
	}

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/** The letter at height y of a strip h high. */
	public static String letterAt(float y, int h) {
		// Scales y to the number of bands. With h 540 and y 100, 100*27/540 = 5, which is "E"; a
		// zero height gives "#".
		int i = h <= 0 ? 0 : (int) (y * LETTERS.length / h);
		// Clamped, so a finger above or below the strip gives "#" or "Z".
		return LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))];
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length;
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(h * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			// Each letter's baseline sits 80% of the way down its band, centred across the width.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int a = event.getAction();
		if (a == MotionEvent.ACTION_DOWN || a == MotionEvent.ACTION_MOVE) {
			if (listener != null) {
				listener.onItemClick(letterAt(event.getY(), getHeight()));
			}
			// The event is consumed even without a listener, so the move events that follow keep
			// arriving.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
