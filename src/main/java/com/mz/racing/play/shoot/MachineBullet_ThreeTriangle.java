/*
 * Fires three bullets from one point: one straight ahead and one turned by DELTA to each side (the
 * literal equals that constant).
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_ThreeTriangle extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 3;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // Each direction is (sin, 0, cos) of the heading f plus its offset, so all three stay level.
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.06283186F), 0.0F, RandomUtil.cos(f + 0.06283186F));
    this.mVectorDir[1].b(RandomUtil.sin(f), 0.0F, RandomUtil.cos(f));
    this.mVectorDir[2].b(RandomUtil.sin(f - 0.06283186F), 0.0F, RandomUtil.cos(f - 0.06283186F));
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
    for (int i = 0; ; i++) {
      if (i >= this.BULLET_NUM)
        return;
      // All three start at the shooter position with y 20.
      this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
      this.mStartPos[i].y = 20.0F;
      this.mBulletObject3ds[i].b(true);
    }
  }
}
