/*
 * Runnable that animates the scroll view forward by one view width, e.g. from 200 with width 800
 * to 1000. It runs only when an item is selected.
 */
package com.mz.racing.view2d.map;

class SmoothScrollRight
  implements Runnable
{
  final SelectMapPage page;

  SmoothScrollRight(SelectMapPage page)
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
      this.page.scrollView.smoothScrollTo(j, 0);
    }
  }
}
