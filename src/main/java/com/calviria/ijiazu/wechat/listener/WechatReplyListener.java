package com.calviria.ijiazu.wechat.listener;

/**
 * Told by WechatReplyController how a voice reply goes: the reply phase (WechatConst 101/102/103)
 * and the recording volume.
 */
public interface WechatReplyListener {
    void sendReplyAction(int action);

    void setReplyVolume(int volume);
}
