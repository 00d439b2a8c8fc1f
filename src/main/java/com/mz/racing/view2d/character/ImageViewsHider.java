/*
 * Animation listener that makes three image views invisible when an animation ends. Start and
 * repeat events do nothing.
 */
package com.mz.racing.view2d.character;

import android.view.animation.Animation;
import android.widget.ImageView;

class ImageViewsHider
  implements Animation.AnimationListener
{
  final CharacterPage page;
  private final ImageView firstImage;
  private final ImageView secondImage;
  private final ImageView thirdImage;

  ImageViewsHider(CharacterPage characterPage, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView)
  {
    this.page = characterPage;
    this.firstImage = firstImageView;
    this.secondImage = secondImageView;
    this.thirdImage = thirdImageView;
  }

  /**
   * Visibility 4 is View.INVISIBLE, so the three views keep their space in the layout rather than
   * collapsing as GONE would.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.firstImage.setVisibility(4);
    this.secondImage.setVisibility(4);
    this.thirdImage.setVisibility(4);
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
