/*
 * Turns every broadcast it receives into a music-pause request. Whatever the intent's action or
 * extras, onReceive builds an IjiazuMusicData with the pause action type and hands it to the
 * shared VoiceManager, logging before and after.
 */
package com.calviria.ijiazu.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.voicecontrol.VoiceManager;
import com.calviria.ijiazu.voicecontrol.data.IjiazuMusicData;
import com.calviria.ijiazu.voicecontrol.util.VoiceConstants;
import com.calviria.ijiazu.voicecontrol.util.VoiceManagerTools;

public class BTReceiver extends BroadcastReceiver{
	private static final String TAG = "BTReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		IjiazuMusicData data = new IjiazuMusicData();
		data.actionType = VoiceConstants.ActioinType.MUSIC_PAUSE;
		VoiceManagerTools.printLog("暂停音乐");
		VoiceManager.getVoiceManager().pushData(data);
		FoUtil.printLog(">>>>BTReceiver-----onReceive");
	}
}
