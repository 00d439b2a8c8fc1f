/*
 * A boss-fight speed pickup: when the player car reaches it, the pickup adds a stackable
 * accelerator buff to the car's BuffComponent. init does its own loading instead of calling the
 * base init: a fixed scale of 3.0, then the collision radius, then a lookup of the buff component.
 * showItem places the item ahead of the player much as the base does. update tests for collection
 * and for the player passing the item.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Boss关卡BUFF道具
 */
public class BossFightItemBuff extends BossFightItemBase {

  protected static final float SPEED_BUFF_RADIUS = 50.0F; // 碰撞半径
  protected BuffComponent mBuff;

  private void addSpeedBuff() {
    // 添加加速效果
    AcceleratorData speedInfo = new AcceleratorData(155, 5000L, RandomUtil.random.nextFloat());
    speedInfo.setStackable(true);
    mBuff.addBuff(speedInfo);
  }

  @Override
  protected void init(String path, int number) {
    // Unlike the base init, this loop ignores mScale and leaves out the base's obj.c(256) call.
    for (int i = 0; i < number; i++) {
      Object3D obj = ModelLoader.copyModel(Res.resourceLocator.getPath(path), true, true);
      obj.b(false);
      mVisibility = false;
      obj.e(3.0F);
      mRace.getGameContext().getWorld().addObject(obj);

      mObject3ds.add(obj);
    }
    setCollisionRadius();
    // The player car must carry a BUFF component, because addSpeedBuff uses mBuff without looking
    // it up again.
    mBuff = (BuffComponent) mRace.getRaceData().playerCar.getComponent(ComponentType.BUFF);
  }

  @Override
  protected void onCreate(Race race) {
    super.onCreate(race);

  }

  @Override
  protected void setCollisionRadius() {
    // Stored as 50 * 50 = 2500.
    mCollisionRadius = SPEED_BUFF_RADIUS * SPEED_BUFF_RADIUS;
  }

  @Override
  protected void showItem() {
    // Same placement as the base showItem, including the random x from -68.75 to under 206.25.
    // Differences: it reads the player through obj.b, uses scratch vectors B and C, and adds 1 to
    // the offset's y.
    mVisibility = true;
    SimpleVector vTmp = Util.tmpVectorB;
    mPlayerObject3d.b(vTmp);
    vTmp.x = 0.0F;
    SimpleVector vOffset = Util.tmpVectorC;
    vOffset.b(0.0F, 0.0F, 1000.0F);
    vOffset.x = (float) (-137.5F + Math.random() * 550.0F) * 0.5F;
    vOffset.y += 1.0F;
    vTmp.m(vOffset);

    for (Object3D obj : mObject3ds) {
      obj.b(true);
      obj.w().a();
      obj.a(vTmp);
      obj.b(mItemPos);
    }

  }

  @Override
  public void update(long interval) {
    if (mVisibility) {
      SimpleVector vTmp = BossAiBase.msTmpVec_0;
      for (Object3D obj : mObject3ds) {
        obj.w().a();
        // 更新能加速对象
        obj.a(mItemPos);
        // 收集检测
        mPlayerObject3d.h(vTmp);
        // Within the radius the item is spent and the buff is applied once. mVisibility then stays
        // false until showItem runs again.
        if (VectorMath.distance(mItemPos, vTmp) < mCollisionRadius) {
          obj.b(false);
          mVisibility = false;
          addSpeedBuff();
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
