/*
 * When the animation it listens to ends, calls the manager's fadeIn with the stored image and
 * amount, so a fade-in follows whatever animation this listener is attached to.
 */
package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.widget.ImageView;

final class ImageScaleEndListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;
  ImageView image;
  /**
   * Taken from the constructor's alpha argument and handed unchanged to fadeIn.
   */
  float amount;

  public ImageScaleEndListener(GameViewManager gameViewManager, ImageView imageView, float alpha)
  {
    this.manager = gameViewManager;
    this.image = imageView;
    this.amount = alpha;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.manager.fadeIn(this.image, this.amount);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
