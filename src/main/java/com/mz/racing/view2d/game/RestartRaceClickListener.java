/*
 * Click handler that restarts a race from the result dialog. It plays the click sound, posts
 * message 3402 to the engine, dismisses the dialog and rebuilds the start view in the game_start
 * frame. It then logs the race as failed, reports that failure to every configured report SDK, and
 * sends a police stats event when police were spawned.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.widget.FrameLayout;

import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.debug.DebugLog;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ai.PoliceAiSystem;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.PoliceStats;
import com.mz.report.ReportManager;

class RestartRaceClickListener
  implements View.OnClickListener
{
  final GameViewManager manager;

  RestartRaceClickListener(GameViewManager viewManager)
  {
    this.manager = viewManager;
  }

  public void onClick(View view)
  {
    SoundManager.getInstance().playSound(RawRes.voice_btn_click);
    RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
    EngineHelper.handler.sendEmptyMessage(3402);
    this.manager.resultDialog.dismiss();
    FrameLayout layout = (FrameLayout)raceActivity.findViewById(IdIds.game_start);
    // The game_start frame is required; without it the click throws instead of skipping the start
    // view.
    if (layout == null)
      throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
    layout.removeAllViews();
    // A fresh StartViewLock replaces the old one only when a start view already existed, and it is
    // added INVISIBLE (4), so it stays hidden until something sets it visible.
    if (this.manager.startView != null)
    {
      this.manager.startView = null;
      this.manager.startView = new StartViewLock(raceActivity);
      this.manager.startView.setVisibility(4);
      layout.addView(this.manager.startView);
    }
    DebugLog.log("XZhJ", this.manager.raceId + " failed 中途重新开始比赛.");
    // reportSdkTypes is walked by position with valueAt, so every registered SDK type gets the
    // same failLevel call for this raceId.
    for (int k = 0; k < SdkConfig.reportSdkTypes.size(); k++)
      ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(k)).levelReporter.failLevel(this.manager.raceId, "中途重新开始比赛");
    if (PoliceAiSystem.policeSpawned)
      GameStatsHelper.report(raceActivity, new PoliceStats("结果", "退出或重玩"));
  }
}
