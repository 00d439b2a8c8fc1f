/*
 * Runnable that animates the scroll view so the selected item's left edge ends 300 pixels from the
 * view's left. For example, x 900 scrolls to 600.
 */
package com.mz.racing.view2d.map;

class SmoothScrollLeft
  implements Runnable
{
  final SelectMapPage page;

  SmoothScrollLeft(SelectMapPage page)
  {
    this.page = page;
  }

  @Override
  public void run()
  {
    if (this.page.selectedItem != null)
    {
      int i = (int)this.page.selectedItem.layout.getX();
      this.page.scrollView.smoothScrollTo(-300 + i, 0);
    }
  }
}
