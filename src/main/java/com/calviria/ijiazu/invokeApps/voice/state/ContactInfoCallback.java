/*
 * Receives contact-match results for StateAction and chooses between picking from a list already
 * shown and showing a contact chooser. When no contacts match and a previous spoken text is
 * stored, that text is parsed as a page index and offered to the shared list-select listener, and
 * an accepted index ends the flow. Otherwise the chooser is posted to the main thread's looper so
 * that the view work runs there; a null map posts a runnable that shows nothing.
 */
package com.calviria.ijiazu.invokeApps.voice.state;

import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.invokeApps.telephone.ContactsItem;
import com.calviria.ijiazu.invokeApps.voice.listener.ContactsCallback;
import com.calviria.ijiazu.invokeApps.voice.tools.VoiceSceneTools;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.util.FoUtil;

import java.util.List;
import java.util.Map;

class ContactInfoCallback implements ContactsCallback{
	final StateAction stateAction;

	ContactInfoCallback(StateAction stateAction) {
		this.stateAction = stateAction;
	}

	@Override
	public void onContactsMatched(ContactResult resultStr,
			Map<String, List> phoneNoLabelNumber) {
			SpeechUtils.log("StateAction", "--------getContactInfo1---resultStr : "+resultStr+" -----"+phoneNoLabelNumber);
			SpeechUtils.log("StateAction", "--------getContactInfo1---tempSelectIndexText : " + stateAction.lastTargetText);
			// no contacts matched: try the last spoken text as a list index
			if((phoneNoLabelNumber==null || phoneNoLabelNumber.size()==0) && !FoUtil.isEmpty(stateAction.lastTargetText)){
				int index = VoiceSceneTools.parsePageIndex(stateAction.lastTargetText);
				// Cleared before the listener runs so that a later callback does not reuse the
				// same text as an index.
				stateAction.lastTargetText = null;
				if(StateAction.listSelectListener.onItemSelected(index)){
					SpeechUtils.log("StateAction", "a StateAction.currentService = "+StateAction.currentService);
					// An accepted index sets step 10 and service 0, closes the view with false and
					// returns before the chooser is posted.
					StateAction.currentStep = 10;
					StateAction.currentService = 0;
					stateAction.closeView(false);
					return;
				}
			}
			SpeechUtils.log("StateAction", "--------getContactInfo2---resultStr : "+resultStr+" -----"+(phoneNoLabelNumber==null ? 0 : phoneNoLabelNumber.size()));
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new ShowContactSelectRunnable(this, phoneNoLabelNumber));
			if(resultStr!=null && phoneNoLabelNumber!=null && phoneNoLabelNumber.size()==0){
				
			}
	}

		@Override
		public void getLastContactInfo(ContactsItem resultStr) {
			
		}


}
