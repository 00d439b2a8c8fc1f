/*
 * A boss-fight obstacle: when the player car comes within the base collision radius of 400, it
 * calls attack on the player entity with the boss as argument and clears its visibility. init
 * applies an angle of pi to each model after the base loading. Like the other items, it is also
 * dropped once the player's z passes the obstacle's by more than 50.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossFightItemObstacle extends BossFightItemBase {

  /**
   * Delegates the effect entirely to Entity.attack, with the player entity as receiver and mBoss
   * as argument.
   */
  private void reduceBlood() {
    mPlayerEntity.attack(mBoss);
  }

  @Override
  protected void init(String path, int number) {
    super.init(path, number);
    for (Object3D obj : mObject3ds) {
      obj.a(obj.e(Util.tmpVectorB), (float) Math.PI);
    }
  }

  @Override
  protected void onCreate(Race race) {
    super.onCreate(race);
  }

  @Override
  public void update(long interval) {
    if (mVisibility) {
      SimpleVector vTmp = BossAiBase.msTmpVec_0;
      for (Object3D obj : mObject3ds) {
        obj.w().a();
        // 更新障碍物位置
        obj.a(mItemPos);
        // 碰撞检测
        mPlayerObject3d.h(vTmp);
        // Only one contact counts, because clearing mVisibility skips every later update until
        // showItem runs again.
        if (VectorMath.distance(mItemPos, vTmp) < mCollisionRadius) {
          obj.b(false);
          mVisibility = false;
          reduceBlood();
        }
        // 销毁检测
        if (vTmp.z - mItemPos.z > 50.0F) {
          obj.b(false);
          mVisibility = false;
        }
      }
    }
  }

}
