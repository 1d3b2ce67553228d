/*
 * Keeps the single in-memory chat history: addChatMsg appends a message and then notifies the
 * given listener, and getChatList hands out that same list object.
 */
package com.calviria.ijiazu.invokeApps.voice.chat;

import com.calviria.ijiazu.invokeApps.voice.listener.ISpeechChatListener;

import java.util.ArrayList;
import java.util.List;

public class ChatDataController {
    private List<ChatMessage> chatList = new ArrayList<ChatMessage>();
    private static final ChatDataController instance = new ChatDataController();

    private ChatDataController() {

    }

    public static ChatDataController getInstance() {
        return instance;
    }

    public void addChatMsg(ISpeechChatListener listener, ChatMessage chatMsgEntity) {
        if (chatList != null) {
            chatList.add(chatMsgEntity);
            if (listener != null) {
                listener.onChatMsg(chatMsgEntity);
            }
        }
    }

    /**
     * 获取聊天记录
     */
    public List<ChatMessage> getChatList() {
        // An empty history returns null rather than an empty list, so callers must check for null.
        if (chatList == null || chatList.size() <= 0) {
            return null;
        } else {
            return chatList;
        }
    }

}
