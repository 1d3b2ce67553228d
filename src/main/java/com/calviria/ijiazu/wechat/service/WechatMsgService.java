package com.calviria.ijiazu.wechat.service;

import android.content.Context;

import com.calviria.ijiazu.voicecontrol.inf.IVoiceManagerSoundListener;
import com.calviria.ijiazu.wechat.data.UserData;
import com.calviria.ijiazu.wechat.data.WechatMsgModel;
import com.calviria.ijiazu.wechat.listener.WechatMsgListener;
import com.calviria.ijiazu.wechat.util.WechatMsgAdapter;

import java.util.ArrayList;

/**
 * The WeChat message store: receives, keeps, plays and replies to messages, per sender.
 */
public interface WechatMsgService {
    void setWechatMsgAdapter(WechatMsgAdapter msgAdapter, Context context);

    void addWechatMsgListener(WechatMsgListener listener);

    ArrayList<WechatMsgModel> getWechatMsg(String userId);

    void setDataList(ArrayList<WechatMsgModel> listItem);

    void saveWechatMsg(WechatMsgModel msgModel);

    void updateWechatMsg(WechatMsgModel msgModel);

    int getUnReadMsgCount(String userId);

    void playWechatMsg();

    void playWechatLastMsg(String userId, IVoiceManagerSoundListener voiceManagerSoundListener);

    void playWechatAllMsg(String userId, IVoiceManagerSoundListener voiceManagerSoundListener, boolean isFirst);

    void playWechatMsg(String userId, String username, boolean isFirst, IVoiceManagerSoundListener voiceManagerSoundListener);

    void receiveWechatMsg(UserData data);

    void setMsgReaded(String msgId);

    void replyWechatMsg(String userId, String filePath);

    void deleteReadedWechatMsg(String userId);
}
