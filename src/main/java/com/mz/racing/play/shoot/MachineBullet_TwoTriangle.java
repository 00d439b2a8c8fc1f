/*
 * Fires two bullets from the same point, turned by DELTA to either side of the shooter's heading.
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_TwoTriangle extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 2;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // Example: with f = 0, the bullets fly along about (0.063, 0, 0.998) and (-0.063, 0, 0.998).
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.06283186F), 0.0F, RandomUtil.cos(f + 0.06283186F));
    this.mVectorDir[1].b(RandomUtil.sin(f - 0.06283186F), 0.0F, RandomUtil.cos(f - 0.06283186F));
  }

  @Override
  protected void setStartPos() {
    float f = 0.5F * this.mWidth;
	for (int i = 0; i < this.BULLET_NUM; i++) {
	  // Both bullets start at the shooter position with y 20.
	  this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
	  this.mStartPos[i].y = 20.0F;
	  this.mBulletObject3ds[i].b(true);
	}
  }
}
