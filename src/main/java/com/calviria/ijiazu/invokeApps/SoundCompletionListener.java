package com.calviria.ijiazu.invokeApps;

import android.media.MediaPlayer;

class SoundCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final KeySoundPlayerRunnable keySoundPlayerRunnable;

  SoundCompletionListener(KeySoundPlayerRunnable keySoundPlayerRunnable)
  {
    this.keySoundPlayerRunnable = keySoundPlayerRunnable;
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    // Frees the player once its sound finishes; the runnable keeps no reference to it.
    paramMediaPlayer.release();
  }
}
