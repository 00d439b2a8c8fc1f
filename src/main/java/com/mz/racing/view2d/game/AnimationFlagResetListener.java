package com.mz.racing.view2d.game;

import android.view.animation.Animation;

class AnimationFlagResetListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;

  AnimationFlagResetListener(GameViewManager paramGameViewManager)
  {
    this.manager = paramGameViewManager;
  }

  /**
   * Clears the manager's paused flag once the animation finishes.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.manager.paused = false;
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
