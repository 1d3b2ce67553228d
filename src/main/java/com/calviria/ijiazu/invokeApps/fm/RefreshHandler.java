/*
 * Passes every message posted to this handler, whatever its content, to the host adapter's refresh
 * on the handler's thread.
 */
package com.calviria.ijiazu.invokeApps.fm;

import android.os.Handler;
import android.os.Message;

//消息处理 
class RefreshHandler extends Handler{  
	final DragonflyFmAdapter host;
	RefreshHandler(DragonflyFmAdapter host){
		this.host=host;
	}
    @Override  
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);
        host.refresh();
    }  
}
