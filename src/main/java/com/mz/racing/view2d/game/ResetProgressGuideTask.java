/*
 * Delayed task posted by LeftItemGuideClickListener that clears the static
 * PlayerCar.mShowGuideProgressing flag; the listener reference is only stored.
 */
package com.mz.racing.view2d.game;

import com.mz.racing.play.PlayerCar;

class ResetProgressGuideTask implements Runnable
{
  final LeftItemGuideClickListener listener;

  ResetProgressGuideTask(LeftItemGuideClickListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    PlayerCar.mShowGuideProgressing = false;
  }
}
