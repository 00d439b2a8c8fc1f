/*
 * Shared base for boss-fight items: it holds the race, player and boss references, a list of
 * models that all use one position, and a visibility flag that subclasses test in update. The
 * expected order is onCreate, which resolves the race data, player data and player model, then
 * init, which loads the models into the world and sets the collision radius. showItem then places
 * the items ahead of the player. onDestroy removes the models and nulls the list, so methods that
 * iterate it cannot be used afterwards.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.play.data.PlayerData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public abstract class BossFightItemBase {
  /**
   * This is only the starting value of mCollisionRadius; init replaces it through
   * setCollisionRadius.
   */
  protected static final float COLLISION_RADIUS = 20.0F; // 碰撞半径

  protected boolean mVisibility; // 是否可见

  protected Race mRace; // 比赛实例
  protected PlayerData mPlayerData; // 玩家个人数据

  protected Entity mBoss; // Boss实体
  protected Entity mPlayerEntity; // 玩家实体
  protected Object3D mPlayerObject3d; // 3D引擎玩家对象
  protected float mProbability; // 出现概率
  protected float mScale = 3.0F; // 缩放大小
  protected ArrayList<Object3D> mObject3ds = new ArrayList<Object3D>(); // 3D引擎对象列表

  protected SimpleVector mItemPos = new SimpleVector(); // 物品位置

  protected float mCollisionRadius = COLLISION_RADIUS; // 碰撞半径

  /**
   * The add-equipped subclass sends this value with its message. Nothing in the shown code changes
   * it from 1.
   */
  protected int mNumber = 1; // 个数

  public ArrayList<Object3D> getObject3d() {
    return mObject3ds;
  }

  // 初始化模型
  protected void init(String path, int number) {
    // Loads number copies of the model into the race world and into mObject3ds. mRace must already
    // be set by onCreate. A number of 0 leaves the list empty, so update and showItem then do
    // nothing.
    for (int i = 0; i < number; i++) {
      Object3D obj = ModelLoader.copyModel(Res.resourceLocator.getPath(path), true, true);
      obj.b(false);
      mVisibility = false;
      obj.e(mScale);
      obj.c(256);
      mRace.getGameContext().getWorld().addObject(obj);

      mObject3ds.add(obj);
    }
    // Called after the loop so that a subclass override sets the radius once the models exist.
    setCollisionRadius();
  }

  /**
   * 创建
   * 
   * @param race
   *          比赛实例
   */
  protected void onCreate(Race race) {
    mRace = race;
    mBoss = race.getRaceData().bossCar;
    mPlayerData = GameDataManager.getInstance().getPlayerData();
    mPlayerEntity = mRace.getRaceData().playerCar;
    // The player car must carry a MODEL3D component. The cast result is stored and used by every
    // update and showItem.
    mPlayerObject3d = ((ModelComponent) mPlayerEntity.getComponent(ComponentType.MODEL3D)).getObject3d();
  }

  /**
   * 销毁
   */
  protected void onDestroy() {
    for (Object3D obj : mObject3ds) {
      obj.b(false);
      mRace.getGameContext().getWorld().removeObject(obj);
    }
    mObject3ds.clear();
    // After this, any method that loops over mObject3ds would dereference null, so onDestroy must
    // be the last call.
    mObject3ds = null;
  }

  /**
   * 重置
   */
  protected void onReset() {

    for (Object3D obj : mObject3ds) {
      obj.b(false);
    }
  }

  protected void setCollisionRadius() {
    mCollisionRadius = 400.0F;
  }

  /**
   * 更新
   * 
   * @param interval
   *          时间间隔
   */
  public void update(long interval) {
  }

  /**
   * 显示物品
   */
  protected void showItem() {
    // All models share one spot, built from the player position with x set to 0 and an offset with
    // z 1000 and a random x. That x is (-137.5 + r * 550) * 0.5, so it ranges from -68.75 to just
    // under 206.25. For r = 0.5 it is 68.75. Util.tmpVectorE and tmpVectorF are shared scratch
    // vectors, valid only during this call.
    mVisibility = true;
    SimpleVector vTmp = Util.tmpVectorE;
    mPlayerObject3d.h(vTmp);
    vTmp.x = 0.0F;
    SimpleVector vOffset = Util.tmpVectorF;
    vOffset.b(0.0F, 0.0F, 1000.0F);
    vOffset.x = (float) (-137.5F + Math.random() * 550.0F) * 0.5F;
    vTmp.m(vOffset);

    for (Object3D obj : mObject3ds) {
      obj.b(true);
      obj.w().a();
      obj.a(vTmp);
      obj.h(mItemPos);
    }

  }
}
