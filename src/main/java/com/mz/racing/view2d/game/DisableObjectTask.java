package com.mz.racing.view2d.game;

import com.threed.jpct.Object3D;

class DisableObjectTask
  implements Runnable
{
  final GameViewManager manager;
  private final Object3D target3D;

  DisableObjectTask(GameViewManager paramGameViewManager, Object3D paramObject3D)
  {
    this.manager = paramGameViewManager;
    this.target3D = paramObject3D;
  }

  /**
   * Calls b(false) on the stored Object3D from whichever thread runs this task.
   */
  public void run()
  {
    this.target3D.b(false);
  }
}
