package com.mz.racing.view2d.game;

import android.view.animation.Animation;
import android.widget.ImageView;

final class ImageScaleEndListener
  implements Animation.AnimationListener
{
  final GameViewManager manager;
  ImageView image;
  float amount;

  public ImageScaleEndListener(GameViewManager paramGameViewManager, ImageView paramImageView, float paramFloat)
  {
    this.manager = paramGameViewManager;
    this.image = paramImageView;
    this.amount = paramFloat;
  }

  /**
   * Chains the next step: when the scale animation ends, the same image and amount are handed to
   * fadeIn.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.manager.fadeIn(this.image, this.amount);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
