/*
 * Drives sending of WeChat messages on the message thread's looper. A check message asks the
 * controller whether a message can go out and, if so, queues the processing message on this same
 * handler.
 */
package com.calviria.ijiazu.wechat.cache;

import android.os.Handler;
import android.os.Message;

class MsgHandler extends Handler {
	final MsgHandlerThread thread;
	MsgHandler(MsgHandlerThread thread)
	{
		this.thread = thread;
	}
	//子类必须重写此方法，接受数据

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {

			switch (msg.what) {
			case 2015101201:
				if (thread.controller.canSendWxMsg()) {
					// 检查是否有可用的消息可以发，有的话就发
					sendEmptyMessage(2015101202);
				}
				break;
			case 2015101202:
				thread.controller.processWxMsg();
				break;
			}
		}
	}

}
