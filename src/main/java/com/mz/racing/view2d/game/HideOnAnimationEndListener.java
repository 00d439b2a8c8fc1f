/*
 * When the animation ends, clears any animation on the manager's series-hit view and sets it to
 * GONE (8); a null view is skipped. Start and repeat callbacks are empty.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;

class HideOnAnimationEndListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;

  HideOnAnimationEndListener(GameViewManager manager)
  {
    this.manager = manager;
  }

  public void onAnimationEnd(Animation animation)
  {
    if (this.manager.seriesHitView != null)
    {
      this.manager.seriesHitView.clearAnimation();
      this.manager.seriesHitView.setVisibility(8);
    }
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
