/*
 * Delete-button handler for a playlist row. It asks the music player for its current index and
 * refuses, with a toast, to delete the track now playing; for any other row it opens the adapter's
 * confirm dialog.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.view.View;
import android.widget.Toast;

import com.calviria.ijiazu.R;
import com.calviria.ijiazu.music.IYunJiaMusicPlayer;
import com.calviria.ijiazu.music.MusicPlayerTools;

class DeleteClickListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final String filePath;
    final boolean isLocalFile;
    final String title;
    final int position;

    DeleteClickListener(MusicListAdapter adapter, int position, String filePath, boolean isLocalFile, String title) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.isLocalFile = isLocalFile;
        this.title = title;
        this.position = position;
    }

    public void onClick(View v) {
        IYunJiaMusicPlayer player = MusicPlayerTools.getMusicPlayer(adapter.context);
        // With no player available, the click does nothing.
        if (player != null) {
            // Compares against the row position captured when this listener was built.
            if (player.getCurrentPlayIndex() == position) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.player_musiclist_delfail1), 0).show();
            } else {
                try {
                    adapter.showDeleteDialog(filePath, position, isLocalFile, title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
