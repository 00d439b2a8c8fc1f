/*
 * Runnable that, when run, calls b(false) on the jPCT Object3D captured at construction; the
 * manager reference is only stored.
 */
package com.mz.racing.view2d.game;

import com.threed.jpct.Object3D;

class DisableObjectTask
  implements Runnable
{
  final GameViewManager manager;
  private final Object3D target3D;

  DisableObjectTask(GameViewManager manager, Object3D target3D)
  {
    this.manager = manager;
    this.target3D = target3D;
  }

  public void run()
  {
    this.target3D.b(false);
  }
}
