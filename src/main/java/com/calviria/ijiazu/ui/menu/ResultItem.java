/*
 * Row model for ResultPopup. The content is the text shown in the list and is compared against a
 * contact's name or number; the resource id and listener are only stored.
 */
package com.calviria.ijiazu.ui.menu;

public class ResultItem {
    private String content;
    private int funcResId;
    private ItemClickListener listener;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFuncResId(int funcResId) {
        this.funcResId = funcResId;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
