/*
 * Fires five bullets from one point in a fan. setDir turns the shooter's heading by DELTA_BIG,
 * DELTA, 0, -DELTA and -DELTA_BIG (the literals equal those constants), keeping y at 0.
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FiveTriangle extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 5;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // f is the asin of the x component the shooter object writes. Each direction is (sin(f+d), 0,
    // cos(f+d)), a unit vector in the x-z plane.
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.12566371F), 0.0F, RandomUtil.cos(f + 0.12566371F));
    this.mVectorDir[1].b(RandomUtil.sin(f + 0.06283186F), 0.0F, RandomUtil.cos(f + 0.06283186F));
    this.mVectorDir[2].b(RandomUtil.sin(f), 0.0F, RandomUtil.cos(f));
    this.mVectorDir[3].b(RandomUtil.sin(f - 0.06283186F), 0.0F, RandomUtil.cos(f - 0.06283186F));
    this.mVectorDir[4].b(RandomUtil.sin(f - 0.12566371F), 0.0F, RandomUtil.cos(f - 0.12566371F));
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
    for (int i = 0; ; i++) {
      if (i >= this.BULLET_NUM)
        return;
      // There is no sideways spread: every bullet starts at the shooter position with y 20, so the
      // fan comes only from the directions.
      this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
      this.mStartPos[i].y = 20.0F;
      this.mBulletObject3ds[i].b(true);
    }
  }
}
