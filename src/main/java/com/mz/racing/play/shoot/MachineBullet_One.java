/*
 * Fires a single bullet along the shooter's direction, starting from the shooter position raised
 * to y 20.
 */
package com.mz.racing.play.shoot;

import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

public class MachineBullet_One extends MachineBulletBase {
  
  @Override
  protected void initData() {
    this.BULLET_NUM = 1;
  }

  @Override
  protected void setDir() {
    this.mShooterObj.f(Util.tmpVectorF);
    float f = (float)Math.asin(Util.tmpVectorF.x);
    Object3D shooter = this.mShooterObj;
    for (int j = 0; ; j++) {
      if (j >= this.BULLET_NUM)
        return;
      // The direction is filled directly by the shooter object's f(), so no heading offset is
      // applied.
      shooter.f(this.mVectorDir[j]);
    }
  }

  @Override
  protected void setStartPos() {
	Object3D localObject3D = this.mShooterObj;
    for (int j = 0; j < this.BULLET_NUM; j++) {
      // The shared temp vector K receives the shooter position before it is copied into the start.
      this.mStartPos[j].b(localObject3D.b(Util.tmpVectorK));
      this.mStartPos[j].y = (20.0F);
      this.mBulletObject3ds[j].b(true);
    }
  }
}
