/*
 * Holds one extra header view outside the adapter. It measures and places that view at the
 * top-left after the list itself, then draws it after the rows so it covers them.
 * configureHeaderView, called from the scroll listener, sets the header's text and whether it is
 * drawn.
 */
package com.calviria.ijiazu.accountmgr.help.ui.cartype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that draws a header view (the current section's title) over its top edge.
 */
public class PinnedHeaderListView extends ListView {
	private View headerView;
	private boolean headerVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		requestLayout();
	}

	/** Shows title in the pinned header (a TextView, or the first TextView in it); "" hides it. */
	public void configureHeaderView(String title) {
		if (headerView == null) {
			return;
		}
		// A null or empty title hides the header; the old text stays in the view.
		headerVisible = title != null && title.length() > 0;
		// When the header is a layout, its title view is found by the id group_title, the same id
		// the rows use.
		TextView tv = headerView instanceof TextView ? (TextView) headerView
				: (TextView) headerView.findViewById(com.calviria.ijiazu.R.id.group_title);
		if (tv != null && headerVisible) {
			tv.setText(title);
		}
		// A redraw is needed because the header is painted in dispatchDraw, not as a list child.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && headerVisible) {
			// Drawn after super so that it lies over the rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}
}
