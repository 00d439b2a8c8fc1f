/*
 * AI for a boss-fight NPC car that holds a z position relative to the player or the boss camera,
 * weaves left and right at random, drops back when hit, and uses a weapon item on a timer.
 * onAddedToGameEntity registers update, hit and reset listeners on the entity, and destroy removes
 * them. Each update looks up and caches the components it needs. Then, while the boss lives and
 * the race is not paused, it advances the weave, knock-down and attack timers. The position is
 * rebuilt from scratch every frame, and the move velocity comes from the z change.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * Boss战 NPC组件
 */
public class BossFightNpcComponent extends AiComponent {

  /**
   * Weave step as a fraction of 275, so each move target is 0.3 * 275 = 82.5 left or right.
   */
  protected static final float MOVE_DISTANCE = 0.3F;
  protected static final float MOVE_ROTATION_MAX = 0.4F; // 转向旋转程度
  /**
   * The z offset the car eases toward while knocked down.
   */
  protected static final float KNOCK_DOWN_DISTANCE = -300.0F; // 减速距离
  /**
   * Accumulated settled time needed before a new weave target is picked, in the same units as the
   * update interval.
   */
  protected static final long MOVE_FREQUENCY = 5000L;
  protected static final long KNOCK_DOWN_TIME = 5000L; // 减速时间
  protected static final long ATTACK_TIME = 5000L; // 攻击时间

  protected BossFightData mRaceData;
  protected BossAiBase mBossAi;
  protected ModelComponent mNpcModel;
  protected MoveComponent mNpcMove;
  protected WeaponComponent mNpcWeapons;
  protected ModelComponent mPlayerModel;
  protected MachineGun mGun;

  protected TriggerListener mOnHitListener = null;
  protected TriggerListener mOnUpdateListener = null;
  protected TriggerListener mOnResetListener = null;

  protected float mXOffset; // X轴坐标
  protected float mNextXOffset; // 下次移动的偏移量
  protected float mRotation; // 车身旋转程度
  protected float mDistanceOffset; // 与boss的距离差额
  protected float mKnockDownDistance; // 减速距离
  protected long mMoveTime = 0L;
  protected long mAttackTime = 0L;
  protected long mKnockDownTime = 0L; // 减速时间

  @Override
  public void destroy() {
    // When the component was attached, the three listeners created in onAddedToGameEntity are
    // removed. When mGameEntity is null, nothing is removed.
    super.destroy();
    if (mGameEntity != null) {
      mGameEntity.getHitListeners().remove(mOnHitListener);
      mGameEntity.getUpdateListeners().remove(mOnUpdateListener);
      mGameEntity.getResetListeners().remove(mOnResetListener);
    }
  }

  /**
   * 是否被击倒
   */
  public boolean isKnockedDown() {
    return mKnockDownTime > 0L;
  }

  @Override
  protected void onAddedToGameEntity(Entity entity) {
    super.onAddedToGameEntity(entity);

    // Each listener takes this component as owner and casts mOwner back to dispatch. Update data
    // must be a Long interval, and hit data must be an Entity.
    mOnUpdateListener = new TriggerListener(this) {

      @Override
      public void onTriggered(Object data) {
        ((BossFightNpcComponent) mOwner).onUpdate((Long) data);
      }
    };

    mOnHitListener = new TriggerListener(this) {

      @Override
      public void onTriggered(Object data) {
        ((BossFightNpcComponent) mOwner).onHit((Entity) data);
      }

    };

    mOnResetListener = new TriggerListener(this) {

      @Override
      public void onTriggered(Object data) {
        ((BossFightNpcComponent) mOwner).reset();
      }

    };

    entity.getUpdateListeners().add(mOnUpdateListener);
    entity.getHitListeners().add(mOnHitListener);
    entity.getResetListeners().add(mOnResetListener);

    // Both timers start at a random point from 0 to 2500, so NPCs created together get different
    // weave and attack phases.
    mMoveTime = (long) (RandomUtil.nextFloat() * 0.5F * MOVE_FREQUENCY);
    mAttackTime = (long) (RandomUtil.nextFloat() * 0.5F * ATTACK_TIME);
  }

  protected void onHit(Entity hitter) {
    // Any hit, whoever the hitter, restarts the knock-down at 5000. A second hit during a
    // knock-down restarts the countdown rather than adding to it.
    mKnockDownTime = KNOCK_DOWN_TIME;
  }

  /**
   * 更新
   * 
   * @param interval
   *          时间间隔
   */
  protected void onUpdate(long interval) {
    // Each reference is looked up on first use and cached, so only the first update pays for the
    // lookups. The race data must be a BossFightData, since it is cast.
    if (mNpcModel == null) {
      mNpcModel = (ModelComponent) mGameEntity.getComponent(ComponentType.MODEL3D);
    }

    if (mNpcMove == null) {
      mNpcMove = ((MoveComponent) mGameEntity.getComponent(ComponentType.MOVE));
    }

    if (mNpcWeapons == null) {
      mNpcWeapons = (WeaponComponent) mGameEntity.getComponent(ComponentType.WEAPON);
    }

    if (mRaceData == null) {
      mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
    }

    if (mPlayerModel == null) {
      mPlayerModel = (ModelComponent) mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
    }

    if (mBossAi == null) {
      mBossAi = (BossAiBase) mRaceData.bossCar.getComponent(ComponentType.AI);
    }
    if (mGun == null) {
      mGun = (MachineGun) mGameEntity.getComponent(ComponentType.GUN);
    }

    // Once the boss is killed, nothing runs: the NPC keeps its last position and velocity.
    if (!mBossAi.isKilled()) {

      // These are static scratch vectors, also used by the boss items. Their contents are only
      // valid inside this call.
      SimpleVector lastPosition = BossAiBase.msTmpVec_0;
      SimpleVector vTmp = BossAiBase.msTmpVec_1;
      mNpcModel.getObject3d().b(vTmp);

      if (!mRaceData.isPaused()) {
        // {{ 左右闪躲运动
        if (mMoveTime >= MOVE_FREQUENCY) {
          mNextXOffset = mXOffset + ((RandomUtil.nextBoolean() ? MOVE_DISTANCE : -MOVE_DISTANCE) * 275.0F);
          mNextXOffset = Math.max(-275.0F, Math.min(275.0F, mNextXOffset));
          mMoveTime = (long) (RandomUtil.nextFloat() * 0.5F * MOVE_FREQUENCY);
        }
        // 车身旋转
        mNpcModel.clearRotation();
        // The timer only advances while the car is within 10 of its target, so the wait counts
        // from arrival. While moving, the tilt eases toward plus or minus 0.4 and x eases toward
        // the target, using approach with step 0.05. Once settled, the tilt eases back to 0.
        if (Math.abs(mXOffset - mNextXOffset) < 10.0F) {
          mMoveTime += interval;
          mRotation = RandomUtil.approach(mRotation, 0.0F, 0.05F);
        } else {
          if (mNextXOffset - mXOffset > 0.0F) {
            mRotation = RandomUtil.approach(mRotation, MOVE_ROTATION_MAX, 0.05F);
          } else {
            mRotation = RandomUtil.approach(mRotation, -MOVE_ROTATION_MAX, 0.05F);
          }
          mXOffset = RandomUtil.approach(mXOffset, mNextXOffset, 0.05F);
        }
        mNpcModel.rotateZ(mRotation);
        // }} 左右闪躲运动

        // 减速控制
        if (mKnockDownTime > 0L) {
          // While knocked down, the drop-back eases toward -300 and snaps to it within 0.01. The
          // countdown is clamped at 0, so isKnockedDown turns false once it runs out. Afterwards
          // the drop-back eases back to 0 and snaps to 0 within 0.01.
          if (Math.abs(mKnockDownDistance - KNOCK_DOWN_DISTANCE) < 0.01F) {
            mKnockDownDistance = KNOCK_DOWN_DISTANCE;
          } else {
            mKnockDownDistance = RandomUtil.approach(mKnockDownDistance, KNOCK_DOWN_DISTANCE, 0.05F);
          }
          mKnockDownTime -= interval;
          if (mKnockDownTime < 0L) {
            mKnockDownTime = 0L;
          }
        } else {
          if (Math.abs(mKnockDownDistance) < 0.01F) {
            mKnockDownDistance = 0.0F;
          } else {
            mKnockDownDistance = RandomUtil.approach(mKnockDownDistance, 0.0F, 0.05F);
          }
        }

        if (!isKnockedDown()) {
          // Attacks happen only while the car is not knocked down. A crossbow takes priority over
          // a cobweb. If neither is found, itemId keeps the ItemUse default. The item's target is
          // set to this NPC's own entity.
          if (mAttackTime >= ATTACK_TIME) {
            ItemUse itemUse = new ItemUse();
            if (mNpcWeapons.findItem(EItemType.ECROSSBOW) != null) {
              itemUse.itemId = 40;
            } else if (mNpcWeapons.findItem(EItemType.ECOBWEB) != null) {
              itemUse.itemId = 42;
            }
            itemUse.target = mGameEntity;
            mNpcWeapons.useItem(itemUse, GameInterface.getInstance().getRace());
            mAttackTime = 0L;
          } else {
            // The attack timer restarts at 0 after each use, so later attacks come every 5000 of
            // time spent not knocked down.
            mAttackTime += interval;
          }
        }
      }

      // {{偏移坐标计算
      if (mRaceData.mBossStageCameraTime) {
        SimpleVector vPos = ((ModelComponent) mPlayerModel.getComponent(ComponentType.MODEL3D)).position(Util.tmpVectorK);
        lastPosition.b(mXOffset, 0, vPos.z + mDistanceOffset + mKnockDownDistance);
      } else {
        lastPosition.b(mXOffset, 0, mBossAi.getCachedCameraPos().z + mDistanceOffset + mKnockDownDistance);
      }
      // }} 偏移坐标计算

      mNpcModel.clearTranslation();
      mNpcModel.translate(lastPosition);
      // The velocity is the z difference between lastPosition and vTmp, which was filled before
      // this frame's translation, scaled to per 1000 interval units. Moving 30 in an interval of
      // 16 gives 1875.
      mNpcMove.setVelocity((lastPosition.z - vTmp.z) * 1e3F / interval);

      // The gun is updated only when the entity has a GUN component. It is not updated once the
      // boss is killed.
      if (mGun != null) {
        mGun.onUpdate(interval);
      }
    }
  }

  @Override
  public void reset() {
    // Clears the tilt and knock-down state and re-randomizes both timer phases. mXOffset,
    // mNextXOffset and mDistanceOffset keep their values, so the NPC stays in its lane and at its
    // distance.
    super.reset();
    mRotation = 0.0F;
    mKnockDownDistance = 0.0F;
    mKnockDownTime = 0L;
    mMoveTime = (long) (RandomUtil.nextFloat() * 0.5F * MOVE_FREQUENCY);
    mAttackTime = (long) (RandomUtil.nextFloat() * 0.5F * ATTACK_TIME);
  }

  /**
   * 设置距离
   * @param distanceOffset
   *          距离
   */
  public void setDistance(float distanceOffset) {
    // The z gap from the player or camera reference, added every frame before the knock-down
    // offset.
    mDistanceOffset = distanceOffset;
  }

  /**
   * 设置X轴坐标
   * @param xOffset
   *          X轴坐标
   */
  public void setXOffset(float xOffset) {
    // Setting the target too stops any weave in progress. The car then holds xOffset until the
    // move timer picks a new target.
    mXOffset = xOffset;
    mNextXOffset = xOffset;
  }

}
