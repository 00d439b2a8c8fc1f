/*
 * Delayed task that sets its image view INVISIBLE when run. GameHud.showEliminated posts it on the
 * engine handler 1400 ms after showing the eliminated image.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.widget.ImageView;

class HideViewRunnable implements Runnable
{
    final GameHud hud;

    private final ImageView view;

    HideViewRunnable(GameHud hud, ImageView view)
    {
        this.hud = hud;
        this.view = view;
    }

    @Override
    public void run()
    {
        this.view.setVisibility(View.INVISIBLE);
    }
}
