/*
 * Posted by ContactInfoCallback to the main looper, this runnable shows the contact chooser
 * through that callback's StateAction with the matched map. A null map shows nothing.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import java.util.Map;

class ShowContactSelectRunnable implements Runnable{
	final ContactInfoCallback callback;
	final Map phoneNoLabelNumber;

	ShowContactSelectRunnable(ContactInfoCallback callback, Map phoneNoLabelNumber) {
		this.callback = callback;
		this.phoneNoLabelNumber = phoneNoLabelNumber;
	}

	@Override
	public void run() {
		//显示联系人选择视图
		if(phoneNoLabelNumber!=null){
			callback.stateAction.showContactSelectView(phoneNoLabelNumber);
		}
	}

}
