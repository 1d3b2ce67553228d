/*
 * Receives user text, machine reply text, and each message ChatDataController.addChatMsg stores.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

import com.calviria.ijiazu.invokeApps.voice.chat.ChatMessage;

public interface ISpeechChatListener {

    public abstract void onPeopleText(String peopleText);

    public abstract void onMachineText(String playerText);

    public abstract void onChatMsg(ChatMessage chatMsgEntity);
}
