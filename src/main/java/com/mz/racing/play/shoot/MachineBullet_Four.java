/*
 * Fires four parallel bullets in a row spaced 0.6 bullet widths apart. The inner two are pushed
 * forward along the direction, so the row forms a shallow arrow.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Four extends MachineBulletBase {
  protected float mLengh;

  @Override
  protected void initData() {
    this.BULLET_NUM = 4;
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
	for (int k = 0; k < this.BULLET_NUM; k++) {
	  this.mStartPos[k].b(this.mShooterObj.b(Util.tmpVectorK));
	  // N=4 gives offsets -1.5f, -0.5f, 0.5f, 1.5f; a width of 10 makes f=6 and the offsets -9,
	  // -3, 3, 9.
	  this.mStartPos[k].x += k * f - 0.5F * f * (-1 + this.BULLET_NUM);
	  this.mStartPos[k].y = 20.0F;
	  this.mBulletObject3ds[k].b(true);
	}
	for (int j = 0; j < this.BULLET_NUM; j++)
    {
      // Only bullets 1 and 2 are pushed, each by 0.7 times the bullet length.
      if ((j != 1) && (j != 2))
        continue;
      Util.tmpVectorI.b(this.mVectorDir[j]);
      Util.tmpVectorI.c(0.7F * this.mLengh);
      this.mStartPos[j].m(Util.tmpVectorI);
    }
  }
}
