/*
 * Owns the player car's visual and feedback effects and drives them every frame. The vibration,
 * spark, collision and speed effects are always built; the others exist only for the race types
 * handled in the constructor's switch, so every use of them checks for null. update advances the
 * world-side effects. onPostDraw updates the speed and flash effects after drawing, reached
 * through the post-draw listener registered at construction. reset returns the effects to their
 * starting state, and the ranking labels are driven only when raceStateHandler is set.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.effect.CarSparkEffect;
import com.mz.racing.play.effect.CollisionEffect;
import com.mz.racing.play.effect.DefenseEffect;
import com.mz.racing.play.effect.EffectAim;
import com.mz.racing.play.effect.EffectFlyItem;
import com.mz.racing.play.effect.FlashEffect;
import com.mz.racing.play.effect.MissileEffect;
import com.mz.racing.play.effect.RankingEffect;
import com.mz.racing.play.effect.SpeedEffect;
import com.mz.racing.play.effect.VibrationEffect;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 所有特效的管理系统
 *
 */
public class EffectSystem extends RaceSystem implements PostDrawListener
{
	/**
	 * Makes the next update call initRankings once before updating the rankings; it is true at
	 * construction and after reset.
	 */
	private boolean needsInit = true;
	
	private CollisionEffect carEffect;
	private VibrationEffect collisionFeedback;// 震动
	private RankingEffect raceStateHandler;
	private ComCollision collision; // 碰撞组件
	private CarSparkEffect worldEffect;		//撞车效果

	private SpeedEffect renderEffect;
	
	// -------------------component
	private MissileEffect npcCollisionEffect;// NPC撞车导弹
	private FlashEffect specialEffect;  // 加速效果
	private DefenseEffect npcEffect;
	private EffectAim trafficEffect;
	private EffectFlyItem raceEffect;

	public EffectSystem(Race race) {
		super(race.getGameContext());
		World scene = getGameContext().getWorld();
		Entity player = race.getRaceData().playerCar;
		
		collision = (ComCollision) player.getComponent(ComponentType.COLLISION);
		collisionFeedback = new VibrationEffect(collision, getGameContext().getContext());
		worldEffect = new CarSparkEffect(scene, collision);
		carEffect = new CollisionEffect(scene, player);
		renderEffect = new SpeedEffect(player);
		//需要保存特效变量的赛事类型需要初始化这个
		switch (race.getType()) {
		// ELIMINATE falls through into NORMAL, so its DefenseEffect, EffectFlyItem and EffectAim
		// are replaced by new ones there and it also gets a MissileEffect. Race types with no
		// case, such as GOLD, get only the four base effects.
		case ELIMINATE:
			specialEffect = new FlashEffect(player);
			npcEffect = new DefenseEffect(player, race.getRaceData().npcCars);
			raceEffect = new EffectFlyItem(race, race.getRaceData().npcCars,player);
			trafficEffect = new EffectAim(scene, player, race.getRaceData().npcCars,race.getRaceData().policeCar);
			//OK without break
		case NORMAL:
			npcCollisionEffect = new MissileEffect(player, race.getRaceData().npcCars);
			npcEffect = new DefenseEffect(player, race.getRaceData().npcCars);
			raceEffect = new EffectFlyItem(race, race.getRaceData().npcCars,player);
			trafficEffect = new EffectAim(scene, player, race.getRaceData().npcCars,race.getRaceData().policeCar);
			break;
		case TIMING:
			// TIMING gives DefenseEffect null instead of the NPC cars.
			npcEffect = new DefenseEffect(player, null);
			specialEffect = new FlashEffect(player);
			break;
		case DEMOLITION:
			npcCollisionEffect = new MissileEffect(player, race.getRaceData().npcCars);
			trafficEffect = new EffectAim(scene, player, race.getRaceData().npcCars,race.getRaceData().policeCar);
			
			specialEffect = new FlashEffect(player);
			break;
		}
		// Registering with the race is what routes onPostDraw calls here.
		race.registerPostDrawListener(this);
	}

	
	@Override
	public void onPostDraw(World world, FrameBuffer fb, long elapsedMilliSecs)
	{
		renderEffect.update(world, fb, elapsedMilliSecs);
		if(specialEffect != null)
			specialEffect.update(world, fb, elapsedMilliSecs);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// The vibration feedback is released, while the defense effect is only reset.
		collisionFeedback.release();
		if(npcEffect!=null)
			npcEffect.reset();
	}
	
	@Override
	protected void onPreStart() {
		super.onPreStart();
		
		if(raceStateHandler != null){
			raceStateHandler.hideAllLabels();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if(raceStateHandler != null){
			raceStateHandler.showAllLabels();
		}
	}

	

	@Override
	public void reset() {
		super.reset();
		
		carEffect.reset();
		renderEffect.reset();
		if(trafficEffect!=null)
			trafficEffect.reset();
		
		if (npcCollisionEffect != null) {
			npcCollisionEffect.stop();
		}
		
		if(npcEffect!=null)
			npcEffect.hide();
		if(raceEffect!=null)
			raceEffect.reset();
		if(raceStateHandler!=null){
			raceStateHandler.hideRankings();
		}
		//重置特效
		if (specialEffect != null) {
			// reset starts the flash effect again instead of stopping it.
			specialEffect.start();
		}
		needsInit = true;
	}
	
	@Override
	public void update(long elapsedMilliSecs) {
		collisionFeedback.onFrame(elapsedMilliSecs);
		worldEffect.update(elapsedMilliSecs);
		if(trafficEffect!=null)
			trafficEffect.update(elapsedMilliSecs);
		carEffect.update(elapsedMilliSecs);
		
		if (npcCollisionEffect != null) {
			npcCollisionEffect.update(elapsedMilliSecs);
		}
		
		if(npcEffect!=null)
			npcEffect.update(elapsedMilliSecs);
		if(raceEffect!=null){
			raceEffect.update(elapsedMilliSecs);
		}
		
		if(raceStateHandler!=null){
			if(needsInit){
				raceStateHandler.initRankings();
			}
			raceStateHandler.updateRankings(elapsedMilliSecs);
		}
		// Cleared after every frame, so initRankings runs only in the first update after
		// construction or reset.
		needsInit =false;
	}
}
