/*
 * Receives the outcome of a music search started by MusicVoicePlayer and reports it to the
 * request's PlaybackObserver. When results arrive, it first asks the owner to clear navigation
 * music, then reports onCancel2 with type SOUND. When nothing is found, it reports onComplete2
 * with type OTHER. With a null observer neither callback does anything, and clearNaviMusic is
 * skipped as well.
 */
package com.calviria.ijiazu.d.player;

import com.calviria.ijiazu.data.common.MessageType;
import com.calviria.ijiazu.data.common.VoiceLog;
import com.calviria.ijiazu.dispatch.listener.PlaybackObserver;
import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.api.data.MusicRecord;
import com.calviria.ijiazu.util.FoUtil;

import java.util.List;

class MusicSearchListener implements ISearchListener {
    final MusicVoicePlayer owner;
    final PlaybackObserver listener;

    MusicSearchListener(MusicVoicePlayer owner,PlaybackObserver listener){
        this.owner=owner;
        this.listener=listener;
    }

    @Override
    public void getSearchInfos(List<MusicRecord> searchInfos) {
        if (listener != null) {
            owner.clearNaviMusic();
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music getSearchInfos");
            // Only the first record is read. A null or empty list, or a record with an empty song
            // name, ends in onCancel2 with a null name.
            if (searchInfos != null && searchInfos.size() > 0) {
                MusicRecord record = searchInfos.get(0);
                if (!FoUtil.isEmptyString(record.getSongName())) {
                    listener.onCancel2(MessageType.SOUND, record.getSongName());
                } else {
                    listener.onCancel2(MessageType.SOUND, null);
                }

            } else {
                listener.onCancel2(MessageType.SOUND, null);
            }
        }
    }

    @Override
    public void notfindMusic() {
        if (listener != null) {
            listener.onComplete2(MessageType.OTHER, null);
            VoiceLog.printLog("BaiduMusicVoicePlayer MUSIC_SEARCH Music no found");
        }


    }
}
