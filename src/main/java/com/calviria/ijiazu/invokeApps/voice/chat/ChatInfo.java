/*
 * Private-constructor singleton holding one chat message entity, with no accessors.
 */
package com.calviria.ijiazu.invokeApps.voice.chat;

public class ChatInfo {
    private ChatMsgEntity cme;

    private static final ChatInfo instance = new ChatInfo();

    private ChatInfo() {

    }

}
