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

  public SelectableTabHolder(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    this.labelId = paramInt1;
    this.frameId = paramInt2;
    this.nameTableId = paramInt3;
    this.selectedBackground = paramInt4;
    this.normalBackground = paramInt5;
  }

  public void findViews()
  {
    MainActivity localMainActivity = GameInterface.getInstance().getMainActivity();
    this.frameView = localMainActivity.findViewById(this.frameId);
    this.nameTableView = localMainActivity.findViewById(this.nameTableId);
  }

  public void updateBackground(boolean paramBoolean)
  {
    if (paramBoolean)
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
