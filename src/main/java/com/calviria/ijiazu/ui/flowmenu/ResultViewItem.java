/*
 * Holds one ResultView row: its text plus a resource id and a MenuViewItemListener; ResultView
 * itself reads only the text, for display, speech and contact matching.
 */
package com.calviria.ijiazu.ui.flowmenu;

public class ResultViewItem {
	private String content;
	private int funcResId;
	private int type;
	private MenuViewItemListener listener;

	public String getContent() {
		return content;
	}

	public int getFuncResId() {
		return funcResId;
	}

	public MenuViewItemListener getListener() {
		return listener;
	}

	public void setContent(String item) {
		this.content = item;
	}

	public void setFuncResId(int item) {
		this.funcResId = item;
	}

	public void setListener(MenuViewItemListener listener) {
		this.listener = listener;
	}

}
