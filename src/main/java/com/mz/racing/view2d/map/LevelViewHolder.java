/*
 * Holds the child views of one level entry, found inside its RelativeLayout2 by bindViews, and
 * fills in how many of its three stars show as full. bindViews must run before showStars, because
 * starViews stays null until then.
 */
package com.mz.racing.view2d.map;

import android.view.View;
import android.widget.ImageView;

import com.mz.gui.customview.RelativeLayout2;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;

class LevelViewHolder
{
    public View levelBackground;
    public View levelDouble;
    public View levelIndexHigh;
    public View levelIndexLow;
    public View levelNew;
    public View levelNewLight;
    public View levelSelected;
    public View levelSelectedRuler;
    public RelativeLayout2 layout;
    /**
     * Exactly three slots after bindViews; a slot is null when findViewById finds no view for that
     * star id.
     */
    public ImageView[] starViews;

    public LevelViewHolder()
    {
    }

    /**
     * Index i1 below i gets a full star and the rest get resource 0, which leaves no image. For i
     * = 2, stars 0 and 1 are full and star 2 is empty. Any i of 3 or more fills all three, and 0
     * or below clears all.
     */
    public void showStars(int i)
    {
        int i1 = 0;
        for (; ; )
        {
            if (i1 >= 3)
                return;
            // Missing star views are skipped rather than dereferenced.
            if (this.starViews[i1] != null)
                if (i1 >= i)
                    this.starViews[i1].setImageResource(0);
                else
                    this.starViews[i1].setImageResource(DrawableIds.dest_star_full);
            ++i1;
        }
    }

    /**
     * Stores the layout and looks up each child by id. Any id not present leaves that field null.
     */
    public void bindViews(RelativeLayout2 layout)
    {
        this.layout = layout;
        this.layout.setDirtyControl(true);
        this.layout.setDirty(true);
        this.levelBackground = this.layout.findViewById(IdIds.level_bg);
        this.levelSelected = this.layout.findViewById(IdIds.level_selected);
        this.levelSelectedRuler = this.layout.findViewById(IdIds.level_selected_ruler);
        this.levelDouble = this.layout.findViewById(IdIds.level_double);
        this.levelIndexHigh = this.layout.findViewById(IdIds.level_index_h);
        this.levelIndexLow = this.layout.findViewById(IdIds.level_index_l);
        this.levelNew = this.layout.findViewById(IdIds.level_new);
        this.levelNewLight = this.layout.findViewById(IdIds.level_new_light);
        this.starViews = new ImageView[3];
        this.starViews[0] = ((ImageView) this.layout.findViewById(IdIds.level_star_0));
        this.starViews[1] = ((ImageView) this.layout.findViewById(IdIds.level_star_1));
        this.starViews[2] = ((ImageView) this.layout.findViewById(IdIds.level_star_2));
    }
}
