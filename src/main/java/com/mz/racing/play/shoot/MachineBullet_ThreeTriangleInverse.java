/*
 * Combines the three-way fan with a sideways spread of one bullet width, so the outer bullets
 * start apart and then diverge further.
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_ThreeTriangleInverse extends MachineBulletBase {
  @Override
  protected void initData() {
    this.BULLET_NUM = 3;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    // f is the asin of the shooter's x component. The outer headings are f ± DELTA.
    float f = (float)Math.asin(Util.tmpVectorF.x);
    this.mVectorDir[0].b(RandomUtil.sin(f + 0.06283186F), 0.0F, RandomUtil.cos(f + 0.06283186F));
    this.mVectorDir[1].b(RandomUtil.sin(f), 0.0F, RandomUtil.cos(f));
    this.mVectorDir[2].b(RandomUtil.sin(f - 0.06283186F), 0.0F, RandomUtil.cos(f - 0.06283186F));
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
	for (int i = 0; i < this.BULLET_NUM; i++) {
	  this.mStartPos[i].b(this.mShooterObj.b(Util.tmpVectorK));
	  // Offsets are -f, 0, f; a width of 10 gives -10, 0, 10.
	  this.mStartPos[i].x += i * f - 1.0F * f;
	  this.mStartPos[i].y = (20.0F);
	  this.mBulletObject3ds[i].b(true);
	}
  }
}
