package com.mz.racing.play.effect2.config;

import com.mz.racing.play.effect2.state.EffectType;

import java.util.ArrayList;

/**
 * The settings of one EffectGroup: its players' configs and the group duration in seconds (0 lets
 * the group run until every player has finished).
 */
public class EffectGroupConfig implements EffectType {
	protected float duration = 0;
	protected ArrayList<EffectConfig> effectConfigs = new ArrayList<EffectConfig>();

	public float getDuration() {
		return duration;
	}

	public ArrayList<EffectConfig> getEffectConfigs() {
		return effectConfigs;
	}
}
