package com.calviria.ijiazu.music;

/**
 * Description: 音乐类库初始化监听接口<br>
 */

public interface IMusicSDKInitListener {

    /**
     * 音乐类库初始化成功.
     */
    public void onSuccess();

    /**
     * 音乐类库初始化错误回调.
     *
     * @param errorCode 错误码
     */
    public void onError(int errorCode);
}
