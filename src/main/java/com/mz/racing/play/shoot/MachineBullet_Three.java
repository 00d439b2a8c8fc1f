/*
 * Fires three parallel bullets side by side, one bullet width apart, with the middle one pushed a
 * full bullet length forward.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Three extends MachineBulletBase {
  protected float mLengh;

  @Override
  protected void initData() {
    this.BULLET_NUM = 3;
  }

  @Override
  protected void onInit(RaceData raceData, World world, Entity shooter, Object3D shooterObj, BulletLevelInfo bulletInfo) {
    super.onInit(raceData, world, shooter, shooterObj, bulletInfo);
    // The length is read after super.onInit, which creates the bullet objects.
    this.mLengh = getLengh(this.mBulletObject3ds[0]);
  }

  @Override
  protected void setStartPos() {
    float f = this.mWidth;
	for (int j = 0; j < this.BULLET_NUM; j++) {
	  this.mStartPos[j].b(this.mShooterObj.b(Util.tmpVectorK));
	  // The offsets are -f, 0, f for j = 0, 1, 2; a width of 10 gives -10, 0, 10.
	  this.mStartPos[j].x += j * f - 1.0F * f;
	  this.mStartPos[j].y = (20.0F);
	  this.mBulletObject3ds[j].b(true);
	}
    // Reads mVectorDir[1], so setDir must already have run, as readyToShoot ensures.
    Util.tmpVectorI.b(this.mVectorDir[1]);
    Util.tmpVectorI.c(this.mLengh);
    this.mStartPos[1].m(Util.tmpVectorI);
  }
}
