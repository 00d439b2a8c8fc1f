/*
 * A race system for boss-fight items, built from the race's game context. Its reset and update do
 * nothing. The item list starts empty, and the give-item distance starts at 2000.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;

import java.util.ArrayList;

public class BossFightItemsSystem extends RaceSystem {

  protected BossFightData mRaceData;
  protected MoveComponent mPlayerMove;
  protected BossAiBase mBossAi;
  protected ArrayList<BossFightItemBase> mBossFightItems = new ArrayList<BossFightItemBase>();
  protected float mCurrentMeters;
  protected float mGiveItemMeter = 2000.0F;

  public BossFightItemsSystem(Race race) {
    super(race.getGameContext());

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void reset() {

  }

  @Override
  public void update(long interval) {

  }

}
