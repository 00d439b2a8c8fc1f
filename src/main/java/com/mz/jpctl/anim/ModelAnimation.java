package com.mz.jpctl.anim;

import com.mz.jpctl.animation.Animation;
import com.threed.jpct.Object3D;

/**
 * A clip of a menu model; the same thing as Animation, under the name the menu uses.
 */
public class ModelAnimation extends Animation {
	public ModelAnimation(String name, Object3D model, int layer) {
		super(name, model, layer);
	}
}
