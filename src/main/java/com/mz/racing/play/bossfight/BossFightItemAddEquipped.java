/*
 * A boss-fight pickup that, once the player car comes within range, grants an equipped item by
 * posting a message to the game view's handler. init loads the models through the base class and
 * applies an angle of pi to each. It then sets mType from the first enabled item among thunder,
 * micro air vehicle and defense, and attaches a looping particle effect to each model. While the
 * item is visible, update moves each model to mItemPos every frame and tests distance to the
 * player for collection. It also clears mVisibility once the player has gone more than 50 past the
 * item on z.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossFightItemAddEquipped extends BossFightItemBase {

  public PICKABLE_ITEM_TYPE mType;

  /**
   * Picks the item from a random index and posts it to the game view handler. The message has what
   * 15, the item ordinal in arg1 and mNumber in arg2. The method returns true once the message is
   * sent.
   */
  protected boolean addToEquippedItem(PICKABLE_ITEM_TYPE type) {
    int index = RandomUtil.nextInt(2);
    PICKABLE_ITEM_TYPE equippedItem = PICKABLE_ITEM_TYPE.Thunder;
    switch (index) {

    case 0:
      equippedItem = PICKABLE_ITEM_TYPE.Thunder;
      break;
    case 1:
      equippedItem = PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;
      break;
    case 2:
      equippedItem = PICKABLE_ITEM_TYPE.Defense;
      break;
    }

    Message msg = Message.obtain();
    msg.what = 15;
    msg.arg1 = equippedItem.ordinal();
    msg.arg2 = mNumber;
    GameViewManager.getInstance().handler.sendMessage(msg);
    return true;
  }

  @Override
  protected void init(String path, int number) {
    super.init(path, number);
    for (Object3D obj : mObject3ds) {
      obj.a(obj.e(Util.tmpVectorB), (float) Math.PI);
    }
    // The checks run in a fixed order, so if several items are enabled, thunder wins over micro
    // air vehicle and micro air vehicle wins over defense. If none is enabled, init ends with a
    // RuntimeException.
    if (mPlayerData.getItemInfo().isEnabled(EItemType.ETHUNDER)) {
      mType = PICKABLE_ITEM_TYPE.Thunder;
    } else if (mPlayerData.getItemInfo().isEnabled(EItemType.EMICRO_AIR_VEHICLE)) {
      mType = PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;
    } else if (mPlayerData.getItemInfo().isEnabled(EItemType.EDEFENSE)) {
      mType = PICKABLE_ITEM_TYPE.Defense;
    } else {
      throw new RuntimeException("错误的道具类型: ");
    }

    if (PICKABLE_ITEM_TYPE.Gold != mType) {
      // Each model in mObject3ds gets its own looping pick_item_light particle.
      for (Object3D obj : mObject3ds) {
        ParticleManager.getInstance().spawnDefault(obj, "pick_item_light").setLooping(true);
      }
    }
  }

  @Override
  protected void onCreate(Race race) {
    super.onCreate(race);
    // Replaces the base default of 3.0. It must run before init, because the base init passes
    // mScale to every loaded model.
    mScale = 1.8F;
  }

  @Override
  public void setCollisionRadius() {
    // Replaces the base value of 400. The base init calls setCollisionRadius after loading the
    // models, so this value holds once init returns.
    mCollisionRadius = 1000.0F;
  }

  @Override
  public void update(long interval) {
    if (mVisibility) {
      SimpleVector vTmp = BossAiBase.msTmpVec_0;
      for (Object3D obj : mObject3ds) {
        obj.w().a();
        // 更新物品位置
        obj.a(mItemPos);
        obj.c(0.005F * interval);
        // 收集检测
        mPlayerObject3d.h(vTmp);
        // The player position is read into a static scratch vector shared with BossAiBase, then
        // compared with mItemPos. Within 1000 the item is spent, the collect sound plays and the
        // equipped item is granted.
        if (VectorMath.distance(mItemPos, vTmp) < mCollisionRadius) {
          obj.b(false);
          SoundManager.getInstance().play(RawRes.voice_collect_item);
          mVisibility = false;
          if (!addToEquippedItem(mType)) {
            GameInterface.setPickableItemCount(mType, mNumber);
          }          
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
