/*
 * The same search observer as MusicSearchCallback, except that cancellation also opens
 * PlayerActivity after the prepare call, passing FROM_HOME set to true. Completion with
 * MessageType.OTHER plays the not-found speech, and error, start and all-complete events are
 * ignored.
 */
package com.calviria.ijiazu.util;

import android.content.Context;
import android.content.Intent;

import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;

final class MusicSearchCallbackWithUi implements PlaybackObserver {
    final Context context;
    final String songName;
    final String singer;
    final String searchText;

    MusicSearchCallbackWithUi(Context context, String songName, String singer, String searchText) {
        this.context = context;
        this.songName = songName;
        this.singer = singer;
        this.searchText = searchText;
    }

    @Override
    public void onComplete2(int action, String message) {
        VoiceLog.printLog("外部 搜索歌曲 type:" + action);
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

        // Prepare runs first, so the speech is requested even if opening the player below fails.
        MusicUtilTools.speakPlayPrepare(context, songName, singer, searchText);
        // Any exception from building or starting the intent is printed and swallowed, so a failed
        // launch does not reach the observer's caller.
        try {
            Intent intent = new Intent(context,
                    PlayerActivity.class);
            intent.putExtra("FROM_HOME", true);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAllComplete(int action) {
    }
}
