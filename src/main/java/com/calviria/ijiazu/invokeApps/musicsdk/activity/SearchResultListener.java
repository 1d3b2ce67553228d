/*
 * Search listener for the player activity: found results are ignored, while a no-result notice is
 * moved onto the UI thread as a NoMusicFoundRunnable.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import com.calviria.ijiazu.music.ISearchListener;
import com.calviria.ijiazu.music.api.data.MusicRecord;

import java.util.List;

class SearchResultListener implements ISearchListener {
    final PlayerActivity activity;

    SearchResultListener(PlayerActivity activity) { this.activity = activity; }

    public void getSearchInfos(List<MusicRecord> list) {}

    public void notfindMusic() {
        activity.runOnUiThread(new NoMusicFoundRunnable(this));
    }
}
