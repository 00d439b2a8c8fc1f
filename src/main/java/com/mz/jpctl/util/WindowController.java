package com.mz.jpctl.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;

/**
 * Takes the touch events of one game's view and hands them to the game's controller, which
 * passes them to the current scene on the render thread.
 */
public class WindowController implements View.OnTouchListener {
	private GameContext gameContext;

	public WindowController(View view, Context context, GameConfig config) {
		view.setOnTouchListener(this);
	}

	public void setGameContext(GameContext gameContext) {
		this.gameContext = gameContext;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gameContext == null || gameContext.getGameController() == null) {
			return false;
		}
		gameContext.getTouchData().set(event.getX(), event.getY(), event.getActionMasked());
		gameContext.getGameController().dispatchTouch(event);
		return true;
	}
}
