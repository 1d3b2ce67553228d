/*
 * A Runnable that handles a contact command. It casts the stored SpeechResult to ContactResult,
 * has the owning ContactAnalyzer run operateTelephone with the listener, logs the elapsed
 * milliseconds, then passes the resulting name map to the listener.
 */
package com.calviria.ijiazu.invokeApps.voice.command;

import com.calviria.ijiazu.invokeApps.voice.listener.ContactsCallback;
import com.calviria.ijiazu.speech.log.SpeechUtils;
import com.calviria.ijiazu.speech.result.ContactResult;
import com.calviria.ijiazu.speech.result.SpeechResult;

import java.util.Map;

class TelephoneTask implements Runnable {
    
    private final ContactsCallback listener;
    private final SpeechResult operation;
    private final ContactAnalyzer owner;

    TelephoneTask(ContactAnalyzer owner, SpeechResult operation, ContactsCallback listener) {
        this.owner = owner;
        this.operation = operation;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Any exception, including a failed cast, is printed and swallowed, so the listener is
        // never notified when this fails.
        try {
            ContactResult result = (ContactResult) operation;

            long time = System.currentTimeMillis();
            Map<String, String> contactNamePairs = owner.operateTelephone(result, listener);
            SpeechUtils.log(ContactAnalyzer.TAG, "operateTelephone time : " + (System.currentTimeMillis() - time));

            // A null listener is allowed: the work still runs and only the final callback is
            // skipped.
            if (listener != null)
                listener.onContactsMatched(result, contactNamePairs);
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }
}
