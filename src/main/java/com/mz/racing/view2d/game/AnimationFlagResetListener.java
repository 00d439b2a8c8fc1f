/*
 * Animation listener that clears the manager's paused flag when the animation it is attached to
 * ends; the start and repeat callbacks do nothing.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

class AnimationFlagResetListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;

  AnimationFlagResetListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.manager.paused = false;
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
