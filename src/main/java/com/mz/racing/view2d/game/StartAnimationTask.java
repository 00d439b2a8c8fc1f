package com.mz.racing.view2d.game;

class StartAnimationTask implements Runnable
{
  final GameViewManager manager;

  StartAnimationTask(GameViewManager manager)
  {
    this.manager = manager;
  }

  /**
   * Starts the fade-out on the series-hit view, and does nothing if that view is null.
   */
  public void run()
  {
    if (this.manager.seriesHitView != null)
      this.manager.seriesHitView.startAnimation(this.manager.fadeOutAnim);
  }
}
