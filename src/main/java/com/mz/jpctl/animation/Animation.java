package com.mz.jpctl.animation;

import com.threed.jpct.Object3D;

/**
 * A named skeletal clip of one model. A channel plays it; layer is the clip's layer on the model.
 */
public class Animation {
	/** Length in seconds of every clip. */
	private static final float CLIP_DURATION = 1f;

	private final String name;
	private final Object3D model;
	private final int layer;

	/**
	 * Told, by the channel that plays the clip, when it has played to its end: the model, the
	 * clip's layer and its name.
	 */
	public interface IAnimationListener {
		void callback(Object3D model, int layer, String name);
	}

	/** model is the clip's Object3D (an Animated3D for a skinned model). */
	public Animation(String name, Object model, int layer) {
		this.name = name;
		this.model = (Object3D) model;
		this.layer = layer;
	}

	public String getName() {
		return name;
	}

	public Object3D getModel() {
		return model;
	}

	public int getLayer() {
		return layer;
	}

	/** In seconds. */
	public float getDuration() {
		return CLIP_DURATION;
	}
}
