/*
 * Assembles the systems that run a boss-fight race. `build` adds them in a fixed order, swapping
 * in boss-fight versions of steering, player movement and the 2D view, and adding the boss,
 * civilian, road, item and stage-camera systems. The result system is built inside `build` rather
 * than by `buildResultSystem`, because it needs the `RaceTask` created just before it.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.CarAnimationSystem;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.RaceSystemBuilder;
import com.mz.racing.play.TiltSteeringSystem;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class BossFightSystemFactory extends RaceSystemBuilder{

	@Override
	protected RaceSystem buildResultSystem(Race race) {
		return null;
	}

	@Override
	protected void build(Race race) {
		add(buildControllSystem(race));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new CarAnimationSystem(race));
		add(buildReportSystem(race));
		add(buildCollisionSystem(race));
		add(buildItemSystem(race));
		add(buildBuffSystem(race));
		add(buildView2DSystem(race));

		{
			// The task is created and added here so that this same instance can be handed to
			// `BossFightResultSystem`, which reports the outcome against it.
			RaceTask task = new RaceTask(race);
			add(task);
			BossFightResultSystem resultSystem = new BossFightResultSystem(race, task);
			add(resultSystem);
		}
		add(buildParticleSystem(race));
		add(buildCameraSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildCarSpecialSystem(race));
		add(buidBossFightSystem(race));
		
		add(buildBossFightNpcSystem(race));
		add(buildRoadSystem(race));
		add(buidBossFightItemsSystem(race));
        // `ConversationSystem` is initialised statically here and is not added to the system list.
        ConversationSystem.init();
		add(buildBossStageCameraSystem(race));
	}
	
	  @Override
	  protected RaceSystem buildControllSystem(Race race) {
	        // The steering mode is read once from the `PlayerInfo` singleton when the systems are
	        // built, so changing it later does not affect the running race.
	        return new TiltSteeringSystem(race, PlayerInfo.getInstance().OperationMode);
	    }

	@Override
	protected RaceSystem buildPlayerMovementSystem(Race race) {
		return new BossFightPlayerMovementSystem(race);
	}

	@Override
	protected RaceSystem buildView2DSystem(Race race) {
		return new BossFightView2DSystem(race);
	}
	
	 protected RaceSystem buildBossFightNpcSystem(Race race) {
			return new BossFightCivilianSystem(race);
		}
	 protected RaceSystem buildBossStageCameraSystem(Race race) {
			return new BossStageCameraSystem(race);
		}

	   protected RaceSystem buidBossFightSystem(Race race) {
		   return new BossFightSystem(race);
	   }
	   protected RaceSystem buildRoadSystem(Race race) {
		   return new BossFightRoadSystem(race);
	   }
	   
	   protected RaceSystem buidBossFightItemsSystem(Race race) {
		      return new BossFightItemsSystem(race);
	   }

}
