/*
 * Click handler for the pause step of the boss guide: it hides the pause overlay, the guide root
 * and the animated pause hint, then opens a new GameGuideDialog on the race activity. Unlike the
 * other guide listeners, it neither saves progress nor sends the pause message.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.GameGuideDialog;

class PauseGuideClickListener
  implements View.OnClickListener
{
  final GameViewManager manager;

  PauseGuideClickListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onClick(View view)
  {
    RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
    this.manager.rootView.findViewById(IdIds.boss_guide_game_pause).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_root).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_game_pause_guide).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.boss_guide_game_pause_guide).clearAnimation();
    new GameGuideDialog(raceActivity).show();
  }
}
