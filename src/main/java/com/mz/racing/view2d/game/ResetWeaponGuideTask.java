/*
 * Delayed task posted by WeaponGuideClickListener that sets the static
 * PlayerCar.mShowGuideIsWeapon flag back to false.
 */
package com.mz.racing.view2d.game;

import com.mz.racing.play.PlayerCar;

class ResetWeaponGuideTask implements Runnable
{
  final WeaponGuideClickListener listener;

  ResetWeaponGuideTask(WeaponGuideClickListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    PlayerCar.mShowGuideIsWeapon = false;
  }
}
