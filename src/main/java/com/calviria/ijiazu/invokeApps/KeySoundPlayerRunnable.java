package com.calviria.ijiazu.invokeApps;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.calviria.ijiazu.IjiazuApp;

/**
 * Plays one asset sound per run with a fresh MediaPlayer; paramString is the asset path.
 */
class KeySoundPlayerRunnable
  implements Runnable
{
  final KeyActionCenter keyActionCenter;
  final String paramString;

  KeySoundPlayerRunnable(KeyActionCenter keyActionCenter, String paramString)
  {
    this.keyActionCenter = keyActionCenter;
    this.paramString = paramString;
  }

  @Override
  public void run()
  {
    // Any failure, such as a missing asset or a prepare error, is logged and the sound is skipped.
    try
    {
      Log.d(KeyActionCenter.TAG, "[ijiazu_debug]playKeySound start");
      AssetFileDescriptor localAssetFileDescriptor = IjiazuApp.getContext().getAssets().openFd(paramString);
      MediaPlayer localMediaPlayer = new MediaPlayer();
      localMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(), localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
      // The listener releases the player when playback ends, so each run frees its own player.
      localMediaPlayer.setOnCompletionListener(new SoundCompletionListener(this));
      localMediaPlayer.prepare();
      localMediaPlayer.start();
      Log.d(KeyActionCenter.TAG, "[ijiazu_debug]playKeySound end");
      return;
    }
    catch (Exception localException)
    {
      Log.e(KeyActionCenter.TAG, localException.toString());
    }
  }
}
