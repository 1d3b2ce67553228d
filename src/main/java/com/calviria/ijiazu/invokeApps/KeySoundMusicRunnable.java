/*
 * Each time it runs, plays the keysound_music.wav asset through KeyActionCenter.playKeySound.
 */
package com.calviria.ijiazu.invokeApps;

class KeySoundMusicRunnable
  implements Runnable
{
  final KeyActionCenter keyActionCenter;

  KeySoundMusicRunnable(KeyActionCenter keyActionCenter)
  {
    this.keyActionCenter = keyActionCenter;
  }

  @Override
  public void run()
  {
    this.keyActionCenter.playKeySound("keysound_music.wav");
  }
}
