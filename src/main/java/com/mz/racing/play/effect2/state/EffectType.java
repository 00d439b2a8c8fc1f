package com.mz.racing.play.effect2.state;

/**
 * The kind of a pooled effect: EffectPool keeps one stack of groups per type.
 */
public interface EffectType {
}
