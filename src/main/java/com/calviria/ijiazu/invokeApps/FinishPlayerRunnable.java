/*
 * When run, closes the player screen held in PlayerActivity's static instance; run does not use
 * the stored KeyActionCenter.
 */
package com.calviria.ijiazu.invokeApps;

import com.calviria.ijiazu.invokeApps.musicsdk.activity.PlayerActivity;

class FinishPlayerRunnable
  implements Runnable
{
  final KeyActionCenter keyActionCenter;

  FinishPlayerRunnable(KeyActionCenter keyActionCenter)
  {
    this.keyActionCenter = keyActionCenter;
  }

  @Override
  public void run()
  {
    PlayerActivity.instance.finish();
  }
}
