/*
 * Runnable that jumps the scroll view forward by one view width; from scroll 200 with width 800 it
 * goes to 1000. It does nothing without a selection.
 */
package com.mz.racing.view2d.map;

class ScrollRight
  implements Runnable
{
  final SelectMapPage page;

  ScrollRight(SelectMapPage page)
  {
    this.page = page;
  }

  @Override
  public void run()
  {
    if (this.page.selectedItem != null)
    {
      int i = this.page.scrollView.getScrollX();
      int j = i + this.page.scrollView.getWidth();
      this.page.scrollView.scrollTo(j, 0);
    }
  }
}
