/*
 * Fires five parallel bullets in an arrow formation. Starts are spread sideways by 0.6 times the
 * bullet width, then pushed forward along the direction, the middle bullet the most.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Five extends MachineBulletBase {
  protected float mLengh;

  @Override
  protected void initData() {
    this.BULLET_NUM = 5;
  }

  @Override
  protected void onInit(RaceData raceData, World world, Entity shooter, Object3D shooterObj, BulletLevelInfo bulletInfo) {
    super.onInit(raceData, world, shooter, shooterObj, bulletInfo);
    // The length is read after super.onInit, which creates the bullet objects.
    this.mLengh = getLengh(this.mBulletObject3ds[0]);
  }

  @Override
  protected void setStartPos() {
    float f = 0.6F * this.mWidth;
	for (int j = 0; j < this.BULLET_NUM; j++) {
	  this.mStartPos[j].b(this.mShooterObj.b(Util.tmpVectorK));
	  // Centers the row. With N=5 the offsets are -2f, -f, 0, f, 2f; a width of 10 gives f=6 and
	  // offsets -12, -6, 0, 6, 12.
	  this.mStartPos[j].x += j * f - 0.5F * f * (-1 + this.BULLET_NUM);
	  this.mStartPos[j].y = 20.0F;
	  this.mBulletObject3ds[j].b(true);
	}
	for (int i = 0; i < this.BULLET_NUM; i++) {
	  // k is 0, 1, 2, 1, 0 for i = 0..4. With a length of 10, the forward pushes are 0, 7, 14, 7,
	  // 0.
	  float k = 2 - Math.abs(2 - i);
	  Util.tmpVectorI.b(this.mVectorDir[i]);
	  Util.tmpVectorI.c(k * (0.7F * this.mLengh));
	  this.mStartPos[i].m(Util.tmpVectorI);
	}
  }
}
