package com.mz.racing.view2d.character;

import android.view.animation.Animation;
import android.widget.TextView;

class TextViewsHider
  implements Animation.AnimationListener
{
  final CharacterPage page;
  private final TextView firstView;
  private final TextView secondView;
  private final TextView thirdView;

  TextViewsHider(CharacterPage paramCharacterPage, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3)
  {
    this.page = paramCharacterPage;
    this.firstView = paramTextView1;
    this.secondView = paramTextView2;
    this.thirdView = paramTextView3;
  }

  @Override
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.firstView.setVisibility(4);
    this.secondView.setVisibility(4);
    this.thirdView.setVisibility(4);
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
