/*
 * Plain holder pairing a resource id, a function label and an ItemClickListener. It only stores
 * and returns these values.
 */
package com.calviria.ijiazu.ui.menu;

public class FunctionItem {
    private int funcResId;
    private String functionStr;
    /**
     * Null until setListener is called, so callers must check it before invoking.
     */
    private ItemClickListener listener;

    public String getFunctionStr() {
        return functionStr;
    }

    public int getFuncResId() {
        return funcResId;
    }
    public ItemClickListener getListener() {
        return listener;
    }

    public void setFuncResId(int funcResId) {
        this.funcResId = funcResId;
    }

    public void setFunctionStr(String functionStr) {
        this.functionStr = functionStr;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
