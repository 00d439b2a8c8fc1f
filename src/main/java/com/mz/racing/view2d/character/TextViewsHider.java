/*
 * Animation listener that makes three text views invisible once an animation ends. Start and
 * repeat events are ignored.
 */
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

  TextViewsHider(CharacterPage characterPage, TextView firstTextView, TextView secondTextView, TextView thirdTextView)
  {
    this.page = characterPage;
    this.firstView = firstTextView;
    this.secondView = secondTextView;
    this.thirdView = thirdTextView;
  }

  /**
   * Visibility 4 is View.INVISIBLE, so the hidden text views still occupy their layout space.
   */
  @Override
  public void onAnimationEnd(Animation animation)
  {
    this.firstView.setVisibility(4);
    this.secondView.setVisibility(4);
    this.thirdView.setVisibility(4);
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
