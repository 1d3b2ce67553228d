/*
 * Loads every contact found by ContactAnalyzer into the activity's extraParams, then calls
 * WechatContactManager.getCachedContacts.
 */
package com.calviria.ijiazu.activity;

import com.calviria.ijiazu.invokeApps.voice.command.ContactAnalyzer;
import com.calviria.ijiazu.wechat.contact.WechatContactManager;

class VoiceInitRunnable implements Runnable {
    final IjiazuActivity activity;

    VoiceInitRunnable(IjiazuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //语音初始化_开始
        activity.extraParams = ContactAnalyzer.getInstance(activity).getAllContacts();
        // The returned value is discarded, so this call matters only for what getCachedContacts
        // does internally.
        WechatContactManager.getCachedContacts();
    }
}
