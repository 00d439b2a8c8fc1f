/*
 * Holds one EffectPlayer per EffectConfig in an EffectGroupConfig and passes every setter on to
 * all of them. createEffects builds the players. When a model is supplied, it first hands that
 * model the static EffectPlayer world offset and rotation and clears EffectPlayer.useWorldSpace
 * for the length of construction. Each update advances the players and restarts finished ones when
 * looping, otherwise deactivating them. It then decides from the group duration, or from whether
 * all players have finished, if the group is done, which callers read through isFinished.
 */
package com.mz.racing.play.effect2;

import com.mz.racing.play.Race;
import com.mz.racing.play.effect2.config.EffectConfig;
import com.mz.racing.play.effect2.config.EffectGroupConfig;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

public class EffectGroup {

	private Object3D model; // effect attachment

	/**
	 * Seconds, compared against elapsed in update; 0 means the group ends when every player has
	 * finished rather than on a timer.
	 */
	private float duration;

	Race race;
	ArrayList<EffectConfig> configs;
	EffectGroupConfig config;
	
	boolean finished = false; // 结束
	private float elapsed; // 时间
	
	ArrayList<EffectPlayer> effects = new ArrayList<EffectPlayer>();
	private boolean looping = false;
	private boolean paused = false;
	/**
	 * Nonzero only through the five-argument constructor, and it must be set before createEffects
	 * so the players are built with it.
	 */
	private int variant = 0;

	public EffectGroup(Race race, Object3D model, EffectGroupConfig config) {
		createEffects(race, model, config, 0);
	}
	
	public EffectGroup(Race race2, Object3D playerObj, EffectGroupConfig configs2,
			int direction) {
		createEffects(race2, playerObj, configs2, direction);
	}
	
	public EffectGroup(Race race2, Object3D playerObj, EffectGroupConfig configs2,
			int direction, int variant) {
		this.variant = variant;
		createEffects(race2, playerObj, configs2, direction);
	}
	
	private void initConfig(Race race, Object3D model, EffectGroupConfig config) {
		this.duration = config.getDuration();
		this.config = config;
		this.configs = config.getEffectConfigs();
		this.race = race;
		this.model = model;
	}

	private void createEffects(Race race, Object3D model,
			EffectGroupConfig config, int direction) {
		initConfig(race, model, config);

		if (model != null) {
			// While the flag is cleared, each player's updateTransform copies the shared
			// worldOffset and worldRotation instead of querying its own model.
			model.h(EffectPlayer.worldOffset);
			model.c(EffectPlayer.worldRotation);
			EffectPlayer.useWorldSpace = false;
		}

		for (int i = 0; i < configs.size(); i++) {
			EffectPlayer player = null;
			if (variant != 0) {
				player = new EffectPlayer(race, model, configs.get(i),
						direction, variant);
			} else {
				player = new EffectPlayer(race, model, configs.get(i),
						direction);
			}
			effects.add(player);
		}

		// Restored after the loop because the flag is static and every other EffectPlayer reads
		// it.
		EffectPlayer.useWorldSpace = true;
	}

	/**
	 * Resets every player and the timer through stop, then sets finished, so isFinished still
	 * reports true afterwards.
	 */
	public void restart() {
		stop();
		finished = true;
	}
	
	public void setObject(Object3D objectChange) {
		this.model = objectChange;
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).setObject(model);
		}
	}


	public void setOffset(SimpleVector offset) {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).setOffset(offset);
		}
	}

	public void attachToPose(SkeletonPose pose, int joint) {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).attachToPose(pose, joint);
		}
	}
	
	public void attachToJoint(String joint) {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).attachToJoint(joint);
		}
	}
	
	/**
	 * Automatically loop indefinitely.
	*/
	public void setLooping(boolean looping) {
		this.looping = looping;
	}
	
	public void setDirection(int direction) {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).setDirection(direction);
		}
	}
	
	public void update(long delta) {
		
		// Add the delta to the timer
		elapsed += (float)delta * 0.001f;
		// Stays true only if every player was already finished on this pass; an empty group
		// therefore completes on its first update when duration is 0.
		boolean complete = true;
		for(int i = 0; i < effects.size(); i++) {
			EffectPlayer e = effects.get(i);
			if(!e.finished) {
				e.update(delta);
				complete = false;
			} else if ( this.looping ) {
				// Passing delta lets the player fold this frame's time into its wrapped elapsed
				// value.
				e.restart(delta);
			} else {
				// Non-looping: reset to the start time and deactivate, so the player's update
				// returns early from now on.
				e.restart(-1);
				e.setActive(false);
			}
		}
		// If duration is 0, this is just an update loop, otherwise it is either timed or infinite if looping flag is set
		if ( duration != 0 ) {
			// Example: duration 2 and elapsed 2.3 leave 0.3 when looping; without looping the
			// group stops and is marked finished.
			if ( elapsed > duration ) {
				// Looping?
				if ( this.looping ) {
					// Keep the leftover time
					elapsed -= duration;
				} else {
					// Clean up
					stop();
					finished = true;
				}
			}
		} else {
			if ( complete ) {
				stop();
				finished = true;
			}
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public void setPosition(SimpleVector position) {
		for(int  i = 0; i < effects.size(); i++) {
			effects.get(i).setPosition(position);
		}
	}

	public void setMirrored(boolean mirrored) {
		for(int  i = 0; i < effects.size(); i++) {
			effects.get(i).setMirrored(mirrored);
		}
	}

	public void setVariant(int variant) {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).setVariant(variant);
		}
	}

	/**
	 * Each player goes back to its configured start time via restart(-1) and stays active, unlike
	 * the non-looping path in update.
	 */
	public void stop() {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).restart(-1);
		}
		elapsed = 0;
		finished = false;
	}
	
	public void setFollowsSkeleton(boolean followsSkeleton) {
		for (int i = 0; i < effects.size(); i++) {
			effects.get(i).setFollowsSkeleton(followsSkeleton);
		}
	}

	public EffectGroupConfig getConfig() {
		return config;
	}

	public float getDuration() {
		return duration;
	}
}
