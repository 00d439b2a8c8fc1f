package com.mz.jpctl.context;

import android.content.Context;

/**
 * What a running scene offers to the code that runs inside it.
 */
public interface SceneContext {
	void setGameContext(GameContext context);

	Context getContext();
}
