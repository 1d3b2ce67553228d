/*
 * Bundles a message item from MMOpenApiCaller with an integer action code and an optional listener
 * that takes an action code through onTtsAction; all three are set and read through plain
 * accessors.
 */
package com.calviria.ijiazu.wechat.data;

import com.calviria.ijiazu.wechat.util.MMOpenApiCaller;

public class WxTtsMsgItem {
    public static final int ACTION_NOTIFY_FINISH = 5000;
    private MMOpenApiCaller.MsgItem msgItem;
    private int actionCode;
    /**
     * Null until setListener is called, so callers of getListener need to check it before invoking
     * it.
     */
    private TtsActionListener listener = null;

    public MMOpenApiCaller.MsgItem getMsgItem() {
        return msgItem;
    }

    public void setMsgItem(MMOpenApiCaller.MsgItem msgItem) {
        this.msgItem = msgItem;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public TtsActionListener getListener() {
        return listener;
    }

    public void setListener(TtsActionListener listener) {
        this.listener = listener;
    }

    public static interface TtsActionListener {
        public void onTtsAction(int actionCode);
    }


}
