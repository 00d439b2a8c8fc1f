/*
 * Gathers the systems for a race. A subclass implements build and calls add for each system it
 * wants, and getSystems runs build and then copies the gathered list into an array. The protected
 * build methods are default factories that a subclass may use or override; some of them first
 * create a static singleton and then return it.
 */
package com.mz.racing.play;

import com.mz.racing.play.ai.CivilianAiSystem;
import com.mz.racing.play.behavior.BehaviorSystem;
import com.mz.racing.play.camera.CameraSystem;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.DebugRenderSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

/**
 * A race system builder to provide all systems for a race. 
 *
 */
public abstract class RaceSystemBuilder {	
	
	/**
	 * The list is kept across calls, so calling getSystems again on the same builder returns the
	 * earlier systems plus the new ones.
	 */
	private ArrayList<RaceSystem> mSystems = new ArrayList<RaceSystem>(30);
	
	public RaceSystemBuilder() {
		
	}
	
	public final RaceSystem[] getSystems(Race race) {
		build(race);
		
		RaceSystem[] ret = new RaceSystem[mSystems.size()];		
		mSystems.toArray(ret);
		
		return ret;
	}
	
	protected final void add(RaceSystem system) {
		// Null is dropped, so a factory may return null to leave a system out.
		if (system != null) {
			mSystems.add(system);
		}
	}
	
	protected abstract void build(Race race);
	
	/**
	 * Builds the view system.
	 */
	protected abstract RaceSystem buildView2DSystem(Race race);
	
	/**
	 * 构建比赛结束结算系统
	 * @param race 比赛实例
	 */
	protected abstract RaceSystem buildResultSystem(Race race);
	
	/**
	 * Builds system to update AI civilians.
	 */
	protected CivilianAiSystem buildAiCivilianSystem(NormalRace race) {
		return new CivilianAiSystem(race);
	}
	
	/**
	 * 构建碰撞系统
	 */
	protected CollisionSystem buildCollisionSystem(Race race) {
		return new CollisionSystem(race);
	}

	protected RaceSystem buildPlayerMovementSystem(Race race) {
		// The movement implementation is picked from the race and the waypoint version read from
		// RaceLoader.
		return MovementSystemBase.createInstance(race, RaceLoader.waypointVersion);
	}
	
	/**
	 * 构建输入系统
	 */
	protected RaceSystem buildControllSystem(Race race) {
		return new TiltSteeringSystem(race, PlayerInfo.getInstance().OperationMode);
	}
	
	/**
	 * 构建游戏对象系统
	 */
	protected RaceSystem buildGameObjectSystem(Race race) {
		return new BehaviorSystem(race);
	}
	
	/**
	 *建造路点系统
	 */
	protected RaceSystem buildWayPointSystem(NormalRace race) {
		return new WayPointSystem(race);
	}
	/**
	 *构建相机系统 
	 */
	protected RaceSystem buildCameraSystem(Race race) {
		return new CameraSystem(race);
	}
	
	/**
	 *构建调试系统
	 */
	protected RaceSystem buildDebugSystem(NormalRace race) {
		return new DebugRenderSystem(race);
	}
	/**
	 * 构建统计系统
	 */
	protected RaceSystem buildReportSystem(Race race) {
		return new FpsReportSystem(race);
	}
	/**
	 * 构建比赛里的状态系统
	 */
	protected RaceSystem buildCharacterAttriSystem(Race race) {
		// The returned system is the same object reached through CharacterAttriSystem.getInstance.
		CharacterAttriSystem.createInstance(race);
		return CharacterAttriSystem.getInstance();
	}
	/**
	 * 构建技能系统
	 */
	protected RaceSystem buildCharacterSkillSystem(Race race) {
		return new CharacterSkillSystem(race);
	}
	/**
	 * 构建跑道物品系统
	 */
	protected RaceSystem buildItemSystem(Race race) {
		return new ItemSystem(race);
	}
	/**
	 * 构建粒子效果系统
	 */
	protected RaceSystem buildParticleSystem(Race race) {
		ParticleManager.init(race);
		return ParticleManager.getInstance();
	}
	/** 
	 * 构建增益效果系统
	 */
	protected RaceSystem buildBuffSystem(Race race) {
		return new BuffSystem(race);
	}
	
	/**
	 * 构建特效系统
	 */
	protected RaceSystem buildEffectSystem(Race race) {
		return new EffectSystem(race);
	}
	
	/**
	 * 建造明星车系统
	 */
	protected RaceSystem buildCarSpecialSystem(Race race) {
		// Same pattern: the system returned here is the one other code reaches through
		// CarSpecialSystem.getInstance.
		CarSpecialSystem.init(race);
		return CarSpecialSystem.getInstance();
	}
	
	protected RaceSystem buildBarCollisionSystem(Race race) {
		return new BarCollisionSystem(race);
	}
}
