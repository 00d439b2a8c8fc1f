/*
 * Fires the same four-way fan as the plain four-triangle shot, but also spreads the start points
 * sideways, so the bullets leave from a row instead of from a point.
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FourTriangleInverse extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 4;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // Headings are f plus DELTA_MIDDLE, DELTA_SMALL and their negatives, each as (sin, 0, cos) in
    // the x-z plane.
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.09424778F), 0.0F, RandomUtil.cos(f + 0.09424778F));
    this.mVectorDir[1].b(RandomUtil.sin(f + 0.03141593F), 0.0F, RandomUtil.cos(f + 0.03141593F));
    this.mVectorDir[2].b(RandomUtil.sin(f - 0.03141593F), 0.0F, RandomUtil.cos(f - 0.03141593F));
    this.mVectorDir[3].b(RandomUtil.sin(f - 0.09424778F), 0.0F, RandomUtil.cos(f - 0.09424778F));
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
	for (int i = 0; i < this.BULLET_NUM; i++) {
	  this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
	  // Offsets are -1.5, -0.5, 0.5 and 1.5 bullet widths; a width of 8 gives -12, -4, 4, 12.
	  this.mStartPos[i].x += i * f - 0.5F * f * (-1 + this.BULLET_NUM);
	  this.mStartPos[i].y = 20.0F;
	  this.mBulletObject3ds[i].b(true);
	}
  }
}
