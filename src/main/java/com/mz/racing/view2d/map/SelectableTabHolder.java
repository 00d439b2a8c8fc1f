/*
 * Holds the resource ids of one map tab and switches its frame and name-table backgrounds between
 * a selected and a normal look. The constructor only stores ids. findViews resolves the two views
 * from the main activity's current hierarchy, and must run before updateBackground, which would
 * otherwise use null views.
 */
package com.mz.racing.view2d.map;

import android.view.View;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.b.text.DrawableIds;

class SelectableTabHolder
{
  protected int labelId;
  protected View frameView;
  protected int frameId;
  protected View nameTableView;
  protected int nameTableId;
  protected int selectedBackground;
  protected int normalBackground;

  public SelectableTabHolder(int labelViewId, int frameViewId, int nameTableViewId, int selectedBackgroundRes, int normalBackgroundRes)
  {
    this.labelId = labelViewId;
    this.frameId = frameViewId;
    this.nameTableId = nameTableViewId;
    this.selectedBackground = selectedBackgroundRes;
    this.normalBackground = normalBackgroundRes;
  }

  /**
   * Lookups go through the whole activity, so the tab's views must already be in the displayed
   * layout when this is called.
   */
  public void findViews()
  {
    MainActivity activity = GameInterface.getInstance().getMainActivity();
    this.frameView = activity.findViewById(this.frameId);
    this.nameTableView = activity.findViewById(this.nameTableId);
  }

  /**
   * Selected uses this tab's selected drawable plus the shared highlighted name table. Otherwise
   * it uses the tab's normal drawable and the plain name table.
   */
  public void updateBackground(boolean selected)
  {
    if (selected)
    {
      this.frameView.setBackgroundResource(this.selectedBackground);
      this.nameTableView.setBackgroundResource(DrawableIds.map_nametable_hl);
    }
    else
    {
      this.frameView.setBackgroundResource(this.normalBackground);
      this.nameTableView.setBackgroundResource(DrawableIds.map_nametable);
    }
  }
}
