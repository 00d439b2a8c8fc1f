/*
 * Wraps the game_pause view from the HUD tree. It starts hidden and disabled, and it attaches the
 * touch listener that opens the pause dialog. It keeps enabled and clickable in step with
 * visibility, so hiding the view also stops its input.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.res.R;

public class PauseButton
{
    /**
     * 暂停按钮
     */
    private View pauseView;

    PauseButton(View root)
    {
        this.pauseView = root.findViewById(R.id.game_pause);
        this.setVisibleState(false);
        this.pauseView.setOnTouchListener(new PauseTouchListener(this));
    }

    public void disable()
    {
        this.pauseView.setEnabled(false);
        this.pauseView.setClickable(false);
    }

    /**
     * GameHud.setHudVisible calls this, while onPause and onResume call only disable and enable.
     */
    public void setVisibleState(boolean visible)
    {
        this.pauseView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible)
        {
            enable();
        }
        else
        {
            disable();
        }
    }

    public void enable()
    {
        this.pauseView.setEnabled(true);
        this.pauseView.setClickable(true);
    }
}
