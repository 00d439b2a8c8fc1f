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

  ImageViewsHider(CharacterPage paramCharacterPage, ImageView paramImageView1, ImageView paramImageView2, ImageView paramImageView3)
  {
    this.page = paramCharacterPage;
    this.firstImage = paramImageView1;
    this.secondImage = paramImageView2;
    this.thirdImage = paramImageView3;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.firstImage.setVisibility(4);
    this.secondImage.setVisibility(4);
    this.thirdImage.setVisibility(4);
  }

  @Override
  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
