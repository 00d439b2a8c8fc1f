/*
 * Keeps one stack of released EffectGroup objects per EffectType, keyed by each effect's
 * getConfig; acquire pops the most recently released one.
 */
package com.mz.racing.play.effect2;

import com.mz.racing.play.effect2.state.EffectType;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class EffectPool {
	private Map<EffectType, Stack<EffectGroup>> pools = new HashMap<EffectType, Stack<EffectGroup>>();

	// Returns null when no pooled effect is available for the given type.
	public EffectGroup acquire(EffectType config){
		EffectGroup effect = null;
		if(pools.containsKey(config)){
			try{
				// An emptied stack stays in the map, so pop throws and the catch keeps the null
				// result.
				effect = pools.get(config).pop();
			}catch(EmptyStackException e){}
		}
		
		return effect;
	}

	public void release(EffectGroup effect){
		EffectType config = effect.getConfig();
		if(!pools.containsKey(config)){
			pools.put(config, new Stack<EffectGroup>());
		}
		pools.get(config).push(effect);
	}
}
