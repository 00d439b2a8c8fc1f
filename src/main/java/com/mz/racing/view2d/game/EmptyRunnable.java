/*
 * Runnable whose run method does nothing; it only keeps the manager reference.
 */
package com.mz.racing.view2d.game;

class EmptyRunnable
  implements Runnable
{
  final GameViewManager manager;

  EmptyRunnable(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void run()
  {
  }
}
