/*
 * Runnable that jumps the scroll view so the selected item's left edge sits 300 pixels from the
 * view's left. For example, an item at x 900 scrolls to 600.
 */
package com.mz.racing.view2d.map;

class ScrollLeft
  implements Runnable
{
  final SelectMapPage page;

  ScrollLeft(SelectMapPage page)
  {
    this.page = page;
  }

  @Override
  public void run()
  {
    if (this.page.selectedItem != null)
    {
      int i = (int)this.page.selectedItem.layout.getX();
      this.page.scrollView.scrollTo(-300 + i, 0);
    }
  }
}
