package com.calviria.ijiazu.wechat.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;
import com.calviria.ijiazu.util.wordmatch.WordMatchUtil;
import com.calviria.ijiazu.wechat.dao.WechatContactDaoImpl;
import com.calviria.ijiazu.wechat.data.WechatContactModel;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.util.WechatContactAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * Contacts are the rows of the WECHAT_CONTACT table (read once) plus everyone who sent a message.
 * Senders with unread messages also wait in a queue, in the order their messages came.
 */
public class WechatContactServiceImpl implements WechatContactService {
    private static final String TAG = "[wechat_debug]WechatContactServiceImpl";
    private final LinkedHashMap<String, WechatContactModel> contacts = new LinkedHashMap<String, WechatContactModel>();
    private final LinkedList<String> unReadQueue = new LinkedList<String>();
    private boolean loadedFromDB = false;
    private WechatContactAdapter adapter;

    protected WechatContactServiceImpl() {
    }

    private synchronized void loadFromDB() {
        if (loadedFromDB) {
            return;
        }
        loadedFromDB = true;
        try {
            ArrayList<WechatContactModel> stored = WechatContactDaoImpl.initWechatContactFromDB();
            if (stored != null) {
                for (WechatContactModel c : stored) {
                    if (c.userId != null && !contacts.containsKey(c.userId)) {
                        contacts.put(c.userId, c);
                    }
                }
            }
        } catch (Exception e) {
            SpeechUtils.printLog(TAG, "loadFromDB " + e);
        }
    }

    @Override
    public synchronized ArrayList<WechatContactModel> getWechatContacts(String filter) {
        loadFromDB();
        ArrayList<WechatContactModel> list = new ArrayList<WechatContactModel>();
        for (WechatContactModel c : contacts.values()) {
            if (FoUtil.isEmptyString(filter)
                    || (c.nickName != null && c.nickName.contains(filter))
                    || (c.namePinYin != null && c.namePinYin.contains(filter.toLowerCase()))) {
                list.add(c);
            }
        }
        // Latest first; the sort is stable, so contacts of the same time keep their order.
        Collections.sort(list, new Comparator<WechatContactModel>() {
            @Override
            public int compare(WechatContactModel a, WechatContactModel b) {
                return Long.compare(b.lastTime, a.lastTime);
            }
        });
        return list;
    }

    @Override
    public synchronized String getUserAvatar(String userId) {
        WechatContactModel c = getWechatUserInfo(userId);
        return c == null ? null : c.avatar;
    }

    @Override
    public Bitmap getUserAvatarBitmap(String path) {
        if (FoUtil.isEmptyString(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    @Override
    public synchronized int getUnReadMsg() {
        int count = 0;
        WechatMsgService msgService = WechatServiceFactory.getWechatMsgService();
        for (String uid : contacts.keySet()) {
            count += msgService.getUnReadMsgCount(uid);
        }
        return count;
    }

    @Override
    public synchronized WechatContactModel getWechatUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        loadFromDB();
        return contacts.get(userId);
    }

    @Override
    public synchronized void removeReadedContact(String userId) {
        unReadQueue.remove(userId);
    }

    @Override
    public void saveWechatContacts(WechatContactModel contact, int playMode) {
        if (contact == null || FoUtil.isEmptyString(contact.userId)) {
            return;
        }
        synchronized (this) {
            loadFromDB();
            WechatContactModel old = contacts.get(contact.userId);
            if (old != null && contact.avatar == null) {
                contact.avatar = old.avatar;
            }
            contacts.put(contact.userId, contact);
            if (!unReadQueue.contains(contact.userId)
                    && WechatServiceFactory.getWechatMsgService().getUnReadMsgCount(contact.userId) > 0) {
                unReadQueue.add(contact.userId);
            }
        }
        try {
            WechatContactDaoImpl.insertWechatContactFormDB(contact);
        } catch (Exception e) {
            SpeechUtils.printLog(TAG, "saveWechatContacts " + e);
        }
        final WechatContactAdapter a = adapter;
        if (a != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    a.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public WechatContactModel getContactFromMsgItem(WechatMsgModel msg) {
        if (msg == null) {
            return null;
        }
        WechatContactModel c = new WechatContactModel();
        c.userId = msg.fromUserId;
        c.nickName = msg.fromUserNickName;
        c.namePinYin = msg.fromUserNickName == null ? null : WordMatchUtil.getPinyinWithoutMark(msg.fromUserNickName);
        c.lastMsgType = msg.contentType;
        c.lastMsg = msg.contentType == WechatMsgModel.TYPE_TEXT ? msg.content : null;
        c.lastTime = msg.createTime > 0 ? msg.createTime : System.currentTimeMillis();
        c.createTime = c.lastTime;
        WechatContactModel old = getWechatUserInfo(msg.fromUserId);
        if (old != null) {
            c.avatar = old.avatar;
        }
        return c;
    }

    @Override
    public synchronized WechatContactModel getFirstUnReadContact() {
        WechatMsgService msgService = WechatServiceFactory.getWechatMsgService();
        while (!unReadQueue.isEmpty()) {
            String uid = unReadQueue.getFirst();
            if (msgService.getUnReadMsgCount(uid) > 0 && contacts.containsKey(uid)) {
                return contacts.get(uid);
            }
            unReadQueue.removeFirst();
        }
        return null;
    }

    @Override
    public void setWechatAdapter(WechatContactAdapter adapter) {
        this.adapter = adapter;
    }

    /** Drops a contact the user deleted from the contacts screen. */
    public synchronized void removeContact(String userId) {
        contacts.remove(userId);
        unReadQueue.remove(userId);
    }
}
