/*
 * Keeps one current index into an adapter and draws five rows around it. Drags become index steps
 * through setCurrentItem, which wraps or clamps the index and notifies every registered listener.
 * With no adapter or no items, nothing is drawn and setCurrentItem does nothing.
 */
package com.calviria.ijiazu.accountmgr.help.ui.mylist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the current item in the middle with its neighbours above and below; a
 * vertical drag moves one item per row height. Cyclic wheels wrap around at the ends.
 */
public class MyListView extends View {
	/**
	 * Rows shown at once; the middle one, band 2, is the current item.
	 */
	private static final int VISIBLE = 5;
	private MyListAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private final List<MyListChangedListener> listeners = new ArrayList<MyListChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float dragged;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(MyListAdapter adapter) {
		this.adapter = adapter;
		// A shorter adapter pulls the current item to its last index, or to 0 when it is empty.
		// Listeners are not told of this change.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public MyListAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to index (wrapped on a cyclic wheel, clamped otherwise) and tells the listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Java's % keeps the sign, so the double modulo is needed. With 10 items, -1 becomes 9 and
		// 12 becomes 2; a non-cyclic wheel clamps -1 to 0 and 12 to 9.
		index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (MyListChangedListener l : listeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public String getTextItem(int index) {
		return adapter == null ? null : adapter.getItem(index);
	}

	/**
	 * Adds rather than replaces; a listener added twice is called twice.
	 */
	public void setChangingListeners(MyListChangedListener listener) {
		listeners.add(listener);
	}

	private float rowHeight() {
		// At least 1 px, so dividing by it before layout cannot divide by zero.
		return Math.max(1, getHeight() / (float) VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float h = rowHeight();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(h * 0.5f);
		for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
			int idx = currentItem + i;
			if (cyclic) {
				idx = ((idx % count) + count) % count;
			} else if (idx < 0 || idx >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i goes in band i+2 with its baseline 70% down the band. A 500 px view gives 100
			// px bands and puts the current item at y 270.
			float y = (i + VISIBLE / 2) * h + h * 0.7f;
			canvas.drawText(adapter.getItem(idx), getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			// An upward drag adds positive distance and moves to higher indexes.
			dragged += lastY - event.getY();
			lastY = event.getY();
			// Truncation keeps the remainder. With 100 px rows, 250 px gives 2 steps and leaves 50
			// px for later moves.
			int steps = (int) (dragged / rowHeight());
			if (steps != 0) {
				dragged -= steps * rowHeight();
				setCurrentItem(currentItem + steps);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
