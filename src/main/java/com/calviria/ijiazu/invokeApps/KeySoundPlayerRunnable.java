/*
 * Opens the named asset and gives its descriptor, offset and length to a new MediaPlayer. The
 * player is then prepared synchronously and started on the calling thread, and
 * SoundCompletionListener releases it once the sound finishes.
 */
package com.calviria.ijiazu.invokeApps;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;

/**
 * Plays one asset sound per run with a fresh MediaPlayer; soundFile is the asset path.
 */
class KeySoundPlayerRunnable
  implements Runnable
{
  final KeyActionCenter keyActionCenter;
  final String soundFile;

  KeySoundPlayerRunnable(KeyActionCenter keyActionCenter, String soundFile)
  {
    this.keyActionCenter = keyActionCenter;
    this.soundFile = soundFile;
  }

  @Override
  public void run()
  {
    try
    {
      Log.d(KeyActionCenter.TAG, "[ijiazu_debug]playKeySound start");
      AssetFileDescriptor afd = IjiazuApp.getContext().getAssets().openFd(soundFile);
      MediaPlayer mediaPlayer = new MediaPlayer();
      mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
      mediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
      // prepare() blocks until the player is ready, which is what lets start() follow straight
      // after.
      mediaPlayer.prepare();
      mediaPlayer.start();
      Log.d(KeyActionCenter.TAG, "[ijiazu_debug]playKeySound end");
      return;
    }
    catch (Exception e)
    {
      // A missing asset or a setup error is only logged, so run never throws to its caller.
      Log.e(KeyActionCenter.TAG, e.toString());
    }
  }
}
