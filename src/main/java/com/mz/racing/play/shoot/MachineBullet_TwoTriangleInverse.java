/*
 * Fires two bullets that start two bullet widths apart and diverge by DELTA_SMALL to each side.
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_TwoTriangleInverse extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 2;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // The headings are f ± DELTA_SMALL, each as (sin, 0, cos), so both stay level.
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.03141593F), 0.0F, RandomUtil.cos(f + 0.03141593F));
    this.mVectorDir[1].b(RandomUtil.sin(f - 0.03141593F), 0.0F, RandomUtil.cos(f - 0.03141593F));
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
	for (int i = 0; i < this.BULLET_NUM; i++) {
	  this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
	  this.mStartPos[i].y = 20.0F;
	  // i*2f - f gives -f and +f; a width of 6 puts the bullets at x-6 and x+6.
	  this.mStartPos[i].x += i * f * 2.0F - 1.0F * f;
	  this.mBulletObject3ds[i].b(true);
	}
  }
}
