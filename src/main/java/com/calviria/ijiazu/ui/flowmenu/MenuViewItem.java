/*
 * Holds one menu entry: the text MenuView shows and matches voice commands against, an image
 * resource id shown when positive, and an optional click listener.
 */
package com.calviria.ijiazu.ui.flowmenu;

public class MenuViewItem {
	private String functionStr;
	private int funcResId;
	private MenuViewItemListener listener;
	
	public String getFunctionStr() {
		return functionStr;
	}
	public int getFuncResId() {
		return funcResId;
	}
	public MenuViewItemListener getListener() {
		return listener;
	}
	public void setFunctionStr(String functionStr) {
		this.functionStr = functionStr;
	}
	public void setFuncResId(int funcResId) {
		this.funcResId = funcResId;
	}
	public void setListener(MenuViewItemListener listener) {
		this.listener = listener;
	}
	
	
}
