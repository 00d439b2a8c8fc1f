/*
 * Click handler that dismisses the boss steering guide. It re-enables back-press handling, hides
 * the guide root, both left and right control hints and the animated hint (visibility 8 is
 * View.GONE), stores guide progress 202, saves player data and sends the pause message.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class BossControlGuideClickListener
  implements View.OnClickListener
{
  final GameViewManager manager;

  BossControlGuideClickListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onClick(View view)
  {
    GameInterface.getInstance().getRaceActivity().setBackPress(true);
    RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
    this.manager.rootView.findViewById(IdIds.boss_guide_root).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_control_right).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_control_left).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_control_anim).clearAnimation();
    this.manager.rootView.findViewById(IdIds.boss_guide_control_anim).setVisibility(8);
    // This guide writes 202 where the center-item guide writes 4; Init.save persists whichever
    // value was written last.
    PlayerInfo.getInstance().mGuideProgress = 202;
    Init.save(raceActivity);
    GameLauncher.sendPauseMessage();
  }
}
