/*
 * A dropdown popup that inflates more_popup_dialog and sizes itself to the full display width and
 * height as read once at construction. It is focusable, closes on outside touches, and uses a
 * transparent background and the AnimationPreview style. showPopupWindow toggles it: one call
 * shows it anchored under a view, and the next call dismisses it.
 */
package com.calviria.ijiazu.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.calviria.ijiazu.R;

public class MorePopWindow extends PopupWindow {

	private View conentView;

	public MorePopWindow(final Activity context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.more_popup_dialog, null);
		// These pixel sizes are read only here, so the popup keeps the size the display had when
		// it was constructed.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置SelectPicPopupWindow的View
		this.setContentView(conentView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(w);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(h);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 点击窗体外部时可关闭
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();

		// 实例化一个ColorDrawable颜色为全透明
		ColorDrawable dw = new ColorDrawable(Color.alpha(00));
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);

	}

	/**
	 * 显示popupWindow，已显示时则关闭
	 */
	public void showPopupWindow(View parent) {
		// When hidden, show it below parent, shifted right by half the display width. For example,
		// a 1080 px wide display shifts it 540 px from the anchor's left edge.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent,parent.getDisplay().getWidth() / 2, 0);
		} else {
			// Already showing, so this call acts as the close half of the toggle.
			this.dismiss();
		}
	}
}
