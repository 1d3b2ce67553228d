package com.calviria.ijiazu.dispatch.listener;

/**
 * @Classname: PlaybackListener
 * @Description: 音频的播放状态通知
 */
public interface PlaybackListener {

    /**
     * 取消播放
     * @param sourceId 消息来源
     * @param text     播放文本
     */
    public void onCancel(int sourceId , String text);

    /**
     * 开始播放
     * @param sourceId 消息来源
     * @param text     播放文本
     */
    public void onStart(int sourceId , String text);

    /**
     * 完成播放
     * @param sourceId 消息来源
     * @param text     播放文本
     */
    public void onComplete(int sourceId , String text);

    /**
     * 播放错误
     * @param sourceId 消息来源
     * @param text     播放文本
     */
    public void onError(int sourceId , String text);

    /**
     * 播放列表播放完毕后调用
     * @param sourceId 消息来源
     */
    void onAllComplete(int sourceId);
}
