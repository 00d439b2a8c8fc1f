package com.mz.racing.view2d.game;

class EmptyRunnable
  implements Runnable
{
  final GameViewManager manager;

  EmptyRunnable(GameViewManager paramGameViewManager)
  {
    this.manager = paramGameViewManager;
  }

  /**
   * Does nothing when run. It only keeps a reference to the manager.
   */
  public void run()
  {
  }
}
