package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ModelComponent;

/**
 * Model of the boss: the main object and its parts. The boss is turned round to face the player
 * and may be scaled; reset keeps both.
 */
public class BossComModel3D extends ModelComponent {
	protected float mScale = 1.F;

	public void setScale(float scale) {
		mScale = scale;
	}

	@Override
	public void reset() {
		super.reset();
		rotateY((float) Math.PI);
		getObject3d().f(mScale);
	}
}
