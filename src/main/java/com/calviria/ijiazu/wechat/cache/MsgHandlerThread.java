/*
 * Worker thread that gives MsgHandler its own looper, so message processing runs off the caller's
 * thread.
 */
package com.calviria.ijiazu.wechat.cache;

import android.os.Handler;
import android.os.Looper;

class MsgHandlerThread extends Thread {
	public Handler handler;
	final WechatMsgController controller;
	MsgHandlerThread(WechatMsgController controller)
	{
		this.controller = controller;
	}
	@Override
	public void run() {
        Looper.prepare();

        // handler stays null until the thread has started and reached this line, so posting only
        // works after that.
        handler = new MsgHandler(this);
        Looper.loop();

    }
}
