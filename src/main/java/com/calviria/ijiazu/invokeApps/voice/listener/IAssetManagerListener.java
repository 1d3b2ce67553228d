/*
 * Four no-argument callbacks marking when voice output starts, finishes, is cancelled or fails.
 */
package com.calviria.ijiazu.invokeApps.voice.listener;

public interface IAssetManagerListener {
    /**
     * 语音开始
     */
    public void start();

    /**
     * 语音结束
     */
    public void finish();

    /**
     * 语音取消
     */
    public void cancel();

    /**
     * 语音错误
     */
    public void error();

}
