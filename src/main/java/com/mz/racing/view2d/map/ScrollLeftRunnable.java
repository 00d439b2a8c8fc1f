/*
 * Scrolls the page's scroll view left by one full view width with an animated scroll, and does
 * nothing while the page has no selected item.
 */
package com.mz.racing.view2d.map;

class ScrollLeftRunnable
  implements Runnable
{
  final SelectMapPage page;

  ScrollLeftRunnable(SelectMapPage page)
  {
    this.page = page;
  }

  @Override
  public void run()
  {
    if (this.page.selectedItem != null)
    {
      int i = this.page.scrollView.getScrollX();
      int j = i - this.page.scrollView.getWidth();
      this.page.scrollView.smoothScrollTo(j, 0);
    }
  }
}
