package com.mz.jpctl.animation;

/**
 * Told when a clip that does not loop has played to its end.
 */
public interface AnimationListener {
	void OnAnimationFinish(Animation animation);
}
