/*
 * Listener that sets the view passed in at construction to GONE (8) when the animation ends,
 * unlike HideOnAnimationEndListener, which always targets the manager's series-hit view.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimationEndListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;
  private final View target;

  HideViewOnAnimationEndListener(GameViewManager gameViewManager, View view)
  {
    this.manager = gameViewManager;
    this.target = view;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.target.setVisibility(8);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
