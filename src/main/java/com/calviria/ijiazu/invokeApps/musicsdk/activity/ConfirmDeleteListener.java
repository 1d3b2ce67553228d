/*
 * Confirm-button handler for the delete dialog. It removes the chosen row from the adapter's list,
 * adjusts the shared play index, and removes the record from the stored music list. If the file is
 * local, it deletes the file on a pool thread. It then tells the callback and closes the dialog.
 */
package com.calviria.ijiazu.invokeApps.musicsdk.activity;

import android.app.AlertDialog;
import android.view.View;

import com.calviria.ijiazu.music.MusicPlayerTools;
import com.calviria.ijiazu.music.api.player.YunJiaInternalMusicPlayer;
import com.calviria.ijiazu.util.ThreadPoolUtil;

class ConfirmDeleteListener implements View.OnClickListener {
    final MusicListAdapter adapter;
    final String filePath;
    final boolean isLocalFile;
    final String title;
    final AlertDialog dialog;
    final int position;

    ConfirmDeleteListener(MusicListAdapter adapter, int position, String filePath, boolean isLocalFile, String title, AlertDialog dialog) {
        this.adapter = adapter;
        this.filePath = filePath;
        this.isLocalFile = isLocalFile;
        this.title = title;
        this.dialog = dialog;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.dialogShowing = false;
        try {
            adapter.items.remove(position);
            // If the playing track comes after the removed row, its index drops by one so it still
            // points at the same track; for example, playing 5 and removing 2 gives 4.
            if (YunJiaInternalMusicPlayer.getInstance().currentPlayIndex > position) {
                YunJiaInternalMusicPlayer.currentPlayIndex--;
            }
            adapter.notifyDataSetChanged();
            MusicPlayerTools.removeMusicLocal(filePath);
        } catch (Exception e) {}
        // A failure while removing from the list is swallowed, and file deletion and the callback
        // still run.
        if (isLocalFile) {
            ThreadPoolUtil.execute(new DeleteFileRunnable(this));
        }
        if (adapter.callback != null) {
            adapter.callback.removeItem(position);
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {}
    }
}
