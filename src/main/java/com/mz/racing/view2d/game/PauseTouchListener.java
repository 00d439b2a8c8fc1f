/*
 * Touch handler for the pause button. On finger down it opens the pause dialog and sends a reset
 * message, but only when there is no race activity or that activity allows back press;
 * GameHud.onPause turns that off. Returning false leaves the event to the view's own handling.
 */
package com.mz.racing.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.GameLauncher;

class PauseTouchListener implements View.OnTouchListener
{
    final PauseButton pauseButton;

    PauseTouchListener(PauseButton pauseButton)
    {
        this.pauseButton = pauseButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
            if (raceActivity == null || raceActivity.isEnableBackPress())
            {
                GameViewManager.getInstance().showPauseDialog();
                GameLauncher.sendResetMessage();
            }
        }
        return false;
    }
}
