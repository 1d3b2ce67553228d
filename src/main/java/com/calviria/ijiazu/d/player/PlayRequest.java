/*
 * One queued item: a source and whether it is a WeChat voice file.
 */
package com.calviria.ijiazu.d.player;

class PlayRequest {
    public String source;
    /**
     * True sends playNext down the WeChat voice path; false plays the source as an asset name.
     */
    public boolean isWeiXin;
    final SoundPlayerManager manager;

    PlayRequest(SoundPlayerManager manager) {
        this.manager = manager;
    }
}
