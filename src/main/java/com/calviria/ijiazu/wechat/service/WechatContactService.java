package com.calviria.ijiazu.wechat.service;

import android.graphics.Bitmap;

import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.util.WechatContactAdapter;

import java.util.ArrayList;

/**
 * The WeChat contacts: those stored in the WECHAT_CONTACT table and those who sent messages.
 */
public interface WechatContactService {
    /** Contacts, latest first; a non-empty filter keeps those whose name or pinyin holds it. */
    ArrayList<WechatContactModel> getWechatContacts(String filter);

    String getUserAvatar(String userId);

    Bitmap getUserAvatarBitmap(String path);

    /** Unread messages of all contacts. */
    int getUnReadMsg();

    WechatContactModel getWechatUserInfo(String userId);

    /** Takes the contact out of the queue of contacts with unread messages. */
    void removeReadedContact(String userId);

    void saveWechatContacts(WechatContactModel contact, int playMode);

    WechatContactModel getContactFromMsgItem(WechatMsgModel msg);

    /** The first queued contact that still has unread messages, or null. */
    WechatContactModel getFirstUnReadContact();

    void setWechatAdapter(WechatContactAdapter adapter);
}
