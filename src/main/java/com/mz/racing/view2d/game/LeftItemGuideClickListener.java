/*
 * Click handler that closes the left-item guide. It hides the guide views, stores guide progress
 * 204 and saves it, sends the pause message, resumes the normal race view if one exists, and after
 * four seconds clears PlayerCar.mShowGuideProgressing through ResetProgressGuideTask.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class LeftItemGuideClickListener implements View.OnClickListener
{
  final GameViewManager manager;

  LeftItemGuideClickListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onClick(View view)
  {
    GameInterface.getInstance().getRaceActivity().setBackPress(true);
    this.manager.rootView.findViewById(IdIds.guide_root).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.guide_left_item).setVisibility(8);
    this.manager.rootView.findViewById(IdIds.guide_left_item_anim).clearAnimation();
    this.manager.rootView.findViewById(IdIds.guide_left_item_anim).setVisibility(8);
    PlayerInfo.getInstance().mGuideProgress = 204;
    Init.save(GameInterface.getInstance().getRaceActivity());
    GameLauncher.sendPauseMessage();
    if (this.manager.normalRaceView != null)
      this.manager.normalRaceView.onResume();
    // The reset is posted on the manager's handler with a 4000 ms delay and is not cancelled here,
    // so it runs once the delay passes.
    this.manager.handler.postDelayed(new ResetProgressGuideTask(this), 4000L);
  }
}
