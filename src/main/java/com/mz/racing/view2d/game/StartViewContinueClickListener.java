/*
 * Click handler that resumes play from the result dialog. It clears the activity pause flag. If
 * the race is still in PRESTART it only posts message 3401; otherwise it calls onRaceStart,
 * re-adds the existing start view with its animation skipped, or calls onRaceEnd when there is no
 * start view. Finally it re-applies the control type when the menu dialog has a mode selected.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.widget.FrameLayout;

import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;

class StartViewContinueClickListener
  implements View.OnClickListener
{
  final GameViewManager manager;

  StartViewContinueClickListener(GameViewManager viewManager)
  {
    this.manager = viewManager;
  }

  public void onClick(View view)
  {
    SoundManager.getInstance().playSound(RawRes.voice_btn_click);
    this.manager.resultDialog.dismiss();
    RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
    RaceActivity.mActivityPause = false;
    Race.State raceState = GameInterface.getInstance().getRace().getCurrentState();
    if ((raceState != null) && (raceState == Race.State.PRESTART))
    {
      EngineHelper.handler.sendEmptyMessage(3401);
      return;
    }
    FrameLayout layout = (FrameLayout)raceActivity.findViewById(IdIds.game_start);
    // mActivityPause was cleared at the start of this handler, so this branch is taken unless the
    // flag was set again in between.
    if (!RaceActivity.mActivityPause)
    {
      if (layout == null)
        throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
      // onRaceStart runs before the start view is re-added; with no start view, onRaceEnd follows
      // it immediately.
      this.manager.onRaceStart();
      layout.removeAllViews();
      if (this.manager.startView != null)
      {
        this.manager.startView.setVisibility(0);
        this.manager.startView.mSkipAnimation = true;
        layout.addView(this.manager.startView);
      }
      else
        this.manager.onRaceEnd();
    }
    // Shows the pause dialog only if the activity was paused again meanwhile and the manager is
    // still active.
    if ((RaceActivity.mActivityPause) && (this.manager.isActive))
      this.manager.showPauseDialog();
    if (this.manager.menuDialog.isModeSelected())
      raceActivity.setControlType();
  }
}
