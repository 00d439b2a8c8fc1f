package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimationEndListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;
  private final View target;

  HideViewOnAnimationEndListener(GameViewManager paramGameViewManager, View paramView)
  {
    this.manager = paramGameViewManager;
    this.target = paramView;
  }

  /**
   * Sets the target to GONE when its animation ends, whatever the manager's state.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.target.setVisibility(8);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
