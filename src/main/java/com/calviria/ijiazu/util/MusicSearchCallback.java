/*
 * A playback observer tied to a music search. On completion with action MessageType.OTHER it plays
 * the not-found speech. On cancellation it calls MusicUtilTools.speakPlayPrepare with the song,
 * singer and search text captured at construction. Error, start and all-complete events are
 * ignored.
 */
package com.calviria.ijiazu.util;

import android.content.Context;

import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;

final class MusicSearchCallback implements PlaybackObserver {
    final Context context;
    final String songName;
    final String singer;
    final String searchText;

    MusicSearchCallback(Context context, String songName, String singer, String searchText) {
        this.context = context;
        this.songName = songName;
        this.singer = singer;
        this.searchText = searchText;
    }

    @Override
    public void onComplete2(int action, String message) {
        VoiceLog.printLog("外部 搜索歌曲 type:" + action);
        // Only OTHER counts as the song not being found; any other completion action is only
        // logged.
        if (action == MessageType.OTHER) {
            VoiceLog.printLog("外部 搜索歌曲未能找到  VoiceConstants.ERROR_MUSIC_NOFOUND");
            MusicUtilTools.playNoFindTTS(context);
        }
        FoUtil.printLog("VVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVVV");
    }

    @Override
    public void onError2(int action, String message) {
    }

    @Override
    public void onStart2(int action, String message) {
    }

    @Override
    public void onCancel2(int action, String message) {
        VoiceLog.printLog("playTts...");

        MusicUtilTools.speakPlayPrepare(context, songName, singer, searchText);
    }

    @Override
    public void onAllComplete(int action) {
    }
}
