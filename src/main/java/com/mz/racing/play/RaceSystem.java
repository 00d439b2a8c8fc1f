/*
 * Base class for systems run by Race. By default, update runs only in START or PRESTART, and
 * subclasses override the empty on* hooks to react to race phase changes.
 */
package com.mz.racing.play;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.system.GameSystem;

public abstract class RaceSystem extends GameSystem {

	public RaceSystem(GameContext ctx) {
		super(ctx);
	}

	protected void onRemoved() {
		
	}
	
	/**
	 * 当前状态下是否更新
	 * @param state
	 * @return
	 */
	protected boolean canUpdate(Race.State state) {
		return Race.State.START == state ||
			Race.State.PRESTART == state;
	}
	
	public ESystemType getType() {
		return sGetType();
	}

	public static ESystemType sGetType() {
		return ESystemType.ENONE;
	}

	/**
	 * 比赛开始
	 */
	protected void onStart() {}
	
	/**
	 * 预开始
	 */
	protected void onPreStart() {}

	/**
	 * 关卡完成
	 */
	protected void onFinishing() {}
	
	/**
	 * 关卡已经全部结束
	 */
	protected void onFinished() {}
	
	protected void onQuit(){}
}
