/*
 * Releases the MediaPlayer passed to onCompletion once its sound finishes; KeySoundPlayerRunnable
 * registers this listener on each player it creates.
 */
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
  public void onCompletion(MediaPlayer mp)
  {
    mp.release();
  }
}
