/*
 * Fires four bullets from a single point in a fan with no center shot. Headings are offset by
 * DELTA_MIDDLE, DELTA_SMALL, -DELTA_SMALL and -DELTA_MIDDLE (the literals equal those constants).
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FourTriangle extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 4;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // Example: with f = 0, bullet 1 flies along (sin 0.0314, 0, cos 0.0314), about (0.031, 0,
    // 1.0).
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.09424778F), 0.0F, RandomUtil.cos(f + 0.09424778F));
    this.mVectorDir[1].b(RandomUtil.sin(f + 0.03141593F), 0.0F, RandomUtil.cos(f + 0.03141593F));
    this.mVectorDir[2].b(RandomUtil.sin(f - 0.03141593F), 0.0F, RandomUtil.cos(f - 0.03141593F));
    this.mVectorDir[3].b(RandomUtil.sin(f - 0.09424778F), 0.0F, RandomUtil.cos(f - 0.09424778F));
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
    for (int i = 0; ; i++) {
      if (i >= this.BULLET_NUM)
        return;
      // All start points coincide at the shooter position with y 20.
      this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
      this.mStartPos[i].y = 20.0F;
      this.mBulletObject3ds[i].b(true);
    }
  }
}
