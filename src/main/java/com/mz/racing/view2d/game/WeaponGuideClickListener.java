/*
 * Click handler that closes the right-item weapon guide. It hides the guide views, marks the first
 * or second weapon guide as seen for ids 202 or 203, sends the pause message, gives the normal
 * race view an ECLAW item, and two seconds later clears PlayerCar.mShowGuideIsWeapon through
 * ResetWeaponGuideTask.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.PlayerInfo;

class WeaponGuideClickListener implements View.OnClickListener
{
  final GameViewManager manager;
  private final int weaponGuideId;

  WeaponGuideClickListener(GameViewManager manager, int weaponGuideId)
  {
    this.manager = manager;
    this.weaponGuideId = weaponGuideId;
  }

  public void onClick(View view)
  {
    GameInterface.getInstance().getRaceActivity().setBackPress(true);
    GameInterface.getInstance().getRaceActivity();
    this.manager.rootView.findViewById(IdIds.guide_root).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.guide_right_item).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.guide_right_item_anim).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.guide_right_item_anim).clearAnimation();
    // Any id other than 202 or 203 leaves both weapon flags untouched, and unlike
    // LeftItemGuideClickListener no Init.save call follows.
    if (this.weaponGuideId == 202)
      PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
    else if (this.weaponGuideId == 203)
      PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
    GameLauncher.sendPauseMessage();
    if (this.manager.normalRaceView != null)
      this.manager.normalRaceView.setItem(EItemType.ECLAW);
    // The reset is posted on the manager's handler with a 2000 ms delay and is not cancelled here.
    this.manager.handler.postDelayed(new ResetWeaponGuideTask(this), 2000L);
  }
}
