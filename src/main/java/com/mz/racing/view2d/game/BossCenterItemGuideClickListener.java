/*
 * Click handler that closes the boss center-item guide. It re-enables back-press handling, hides
 * the guide overlay and its animated hint, shows the real center item, stores guide progress 4 and
 * saves it, sends the pause message, and then forwards the tap to
 * CharacterSkillSystem.onClicked().
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class BossCenterItemGuideClickListener
  implements View.OnClickListener
{
  final GameViewManager manager;

  BossCenterItemGuideClickListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onClick(View view)
  {
    GameInterface.getInstance().getRaceActivity().setBackPress(true);
    RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
    // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the guide views drop out of layout while
    // the center item button becomes visible.
    this.manager.rootView.findViewById(IdIds.boss_guide_root).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_center_item).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_center_item_anim).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.center_item).setVisibility(0);
    this.manager.rootView.findViewById(IdIds.boss_guide_center_item_anim).clearAnimation();
    // The progress value only persists because Init.save is called right after it is set.
    PlayerInfo.getInstance().mGuideProgress = 4;
    Init.save(raceActivity);
    GameLauncher.sendPauseMessage();
    CharacterSkillSystem.getInstance().onClicked();
  }
}
