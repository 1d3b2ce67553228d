/*
 * Text view that centres its left icon and its text together by shifting the canvas before the
 * normal draw.
 */
package com.calviria.ijiazu.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使左侧图标和文字整体居中
 */

public class LeftCenterTextView extends TextView {

	public LeftCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LeftCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LeftCenterTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			// Index 0 of getCompoundDrawables is the left drawable; without one, drawing is
			// unchanged.
			Drawable d = drawables[0]; // 获取drawable[0]
			if (d != null) {
				float textWidth = getPaint().measureText(getText().toString()); // 获取文本的长度
				int padding = getCompoundDrawablePadding(); // 获取图标和文本的间距
				float bodyWidth = textWidth + d.getIntrinsicWidth() + padding; // 得到总长度
				// E.g. width 300, text 100, icon 40 and padding 10 give a body of 150 and a shift
				// of 75 px.
				canvas.translate((getWidth() - bodyWidth) / 2, 0); // 将内容移到中间
			}
		}
		super.onDraw(canvas);
	}
}
