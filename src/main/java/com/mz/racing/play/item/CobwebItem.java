/*
 * Launches up to two web models from the holder's body; each grows over its life, homes on a
 * target and slows the cars near that target when it gets close. activate picks the target, arms a
 * free web slot and sets the launch velocity. update places a newly armed web on its next call,
 * then scales, turns and moves every visible web, and on contact runs getTargets and affectCars
 * for racers and civilians. Both slots share velocity, targetModel and launchHeight, so a second
 * activate changes the target and speed of a web already in flight.
 */
package com.mz.racing.play.item;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.bossfight.BossFightData.FIGHT_STAGES;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComAnimationController.EMotoState;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * launch cobweb to affect the target
 * 
 * 
 */
public class CobwebItem extends AbstractItem {

	/**
	 * Static, so every CobwebItem shares this scratch matrix and vector; their contents only
	 * matter within a single call.
	 */
	protected static Matrix tmpMatrix = new Matrix();
	protected static SimpleVector tmpVector = SimpleVector.a();

	private EffectComponent effectComponent;
	private ModelComponent modelComponent;
	private ModelComponent targetModel;
	private MoveComponent moveComponent;
	private ComAnimationController animController;

	/**
	 * Two reusable projectiles; webShot[i] marks a slot armed by activate that update still has to
	 * place at the launch point.
	 */
	private Object3D[] webModels;
	private boolean[] webShot;

	protected final long webDuration = 1500;
	protected AcceleratorData webBuff;

	// variables
	private float launchBase = 400;
	private float launchHeight;
	private float elapsed;
	/**
	 * Life time of each slot, in the same units as elapsedTime, checked against the ramp bounds
	 * and maxLife.
	 */
	private float[] webElapsed = new float[2];
	private float maxLife = 2000;
	/**
	 * Compared directly with distanceSq results, with no square root; stickRange is compared the
	 * same way.
	 */
	private float hitRadius = 20000;

	private float buffValue = -0.5f;
	private float stickRange = 1000;
	private SimpleVector velocity = SimpleVector.a();

	private final float fullDistance = 500;
	private final float maxStretch = 4;

	/**
	 * Scale runs from startScale to midScale over 0–800, then from endStartScale to endScale over
	 * 800–maxLife, then stays at endScale.
	 */
	private float ramp1Start = 0;
	private float ramp1End = 800;

	private float ramp2Start = 800;
	private float ramp2End = maxLife;

	private float startScale = 0.1f;
	private float midScale = 2;
	private float endStartScale = 2;
	private float endScale = 10;
	

	public CobwebItem(Entity e) {
		super(e);
		
		range = 400;
		duration = 2000;

		itemType = EItemType.ECOBWEB;
		effectComponent = (EffectComponent) e.getComponent(ComponentType.EFFECT);

		cooldownTime = 1000;
		holder = e;

		modelComponent = (ModelComponent) e.getComponent(ComponentType.MODEL3D);
		moveComponent = (MoveComponent) e.getComponent(ComponentType.MOVE);
		animController = (ComAnimationController) e.getComponent(ComponentType.ANIMATION_CONTROLLER);

		Object3D src = Res.models.getModel("rose_1");

		webModels = new Object3D[2];
		webShot = new boolean[2];
		
		// Both slots copy the same source model so that two webs can be in flight at once.
		for (int i = 0; i < 2; i++) {
			webModels[i] = ModelLoader.copyModel(src, true, true);
			webShot[i] = false;

			webModels[i].b(false);

			webModels[i].c(256);
		}
	}

	private void configureEffect() {
		effectComponent.stopped = true;
		effectComponent.startX = 4;
		effectComponent.startY = 500;
	}

	@Override
	protected BuffData createBuff(long currTime) {
		// One AcceleratorData is reused for every hit. The first call builds it and ORs 8 into its
		// priority; later calls only reset startTime and the base value, so every car buffed by
		// this item holds the same instance.
		if (webBuff == null) {
			webBuff = new AcceleratorData(-999, currTime, buffValue);
			webBuff.priority |= 8;
		} else {
			webBuff.startTime = currTime;
			webBuff.setBaseValue(buffValue);
		}

		return webBuff;
	}

	@Override
	public void activate(ItemUse itm, Race race) {
		super.activate(itm, race);

		// canUse is checked after super.activate, so the base class work still runs when this
		// returns early.
		if (!canUse()) {
			return;
		}

		if (itm.target.isPlayer()) {
			SoundManager.getInstance().play(RawRes.voice_use_cobweb);
		}

		configureEffect();

		// In a boss fight range becomes 1000, and nothing in this class sets it back to 400.
		if (GameInterface.getInstance().getRace().getRaceData().env.type == RaceType.BOSS_FIGHT) {
			range = 1000;
		}

		// find target
		target = findTarget(itm, race, 1, true);

		// With not_reattacked active and the player as target, activate stops before any launch
		// and before markUsed, though target is already assigned.
		if (CarSpecialSystem.getInstance().checkEffect("not_reattacked") && target != null && target.isPlayer()) {
			return;
		}

		// Player movement is looked up once and cached in movement; the warning shows only when
		// itm.car is the player.
		if ((itm.car != null) && itm.car.isPlayer()) {
			if (movement == null) {
				RaceSystem playerMovement = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);

				if (playerMovement instanceof MovementSystemBase) {
					movement = (PlayerCar) playerMovement;
				}
			}

			// player under-attack warning
			movement.showUnderAttackWaring();
		}

		if (target != null) {
			targetModel = (ModelComponent) target.getComponent(ComponentType.MODEL3D);
		} else {
			targetModel = null;
		}

		// make ammo
		for (int i = 0; i < 2; i++) {
			// The first slot whose g() is false is armed. If both are true no web is armed, but
			// velocity, elapsed and markUsed still run.
			if (!webModels[i].g()) {
				if (webModels[i].Q() == null) {
					GameInterface.getInstance().getRace().getGameContext().getWorld().b(webModels[i]);
				}

				webShot[i] = true;
				webElapsed[i] = 0;
				webModels[i].b(true);
				break;
			}
		}

		// The controller is fetched again from holder when the constructor found none.
		if (animController == null) {
			animController = (ComAnimationController) holder.getComponent(ComponentType.ANIMATION_CONTROLLER);
		}

		if (animController != null) {
			animController.requestState(EMotoState.ESHOOT);
		}

		// start logic
		Object3D armCollisionHull = modelComponent.getExtraObject3d("_body_");

		// The launch point is the _body_ extra object when it exists, otherwise the model itself;
		// update repeats the same choice when it places the web.
		tmpMatrix.d(modelComponent.getObject3d().v());

		if (armCollisionHull != null) {
			SimpleVector modPos = armCollisionHull.h(Util.tmpVectorB);

			tmpMatrix.a(3, modPos.x, modPos.y, modPos.z, 1);
		} else {
			// use center
			SimpleVector modPos = modelComponent.getObject3d().h(Util.tmpVectorB);

			tmpMatrix.a(3, modPos.x, modPos.y, modPos.z, 1);
		}

		tmpMatrix.d(velocity);
		// Launch speed grows with the holder's speed: at speed 100, launchHeight is 400 + 100 =
		// 500, and every homing step reuses it.
		launchHeight = launchBase + moveComponent.getSpeed();
		velocity.c(launchHeight);

		// update overwrites elapsed from webElapsed for each slot.
		elapsed = 0;

		markUsed();
	}

	/**
	 * Skips null entries, the holder and cars with no model component. Every other car within
	 * hitRadius is marked as attacked and gets the effect and particle; only cars with a buff
	 * component also get the buff.
	 */
	protected void affectCars(Entity[] carsToHit, SimpleVector position, boolean civilian) {
		for (int i = 0; i < carsToHit.length; i++) {
			Entity car = carsToHit[i];

			if (car == null || car == holder) {
				continue;
			}

			ModelComponent mc = (ModelComponent) car.getComponent(ComponentType.MODEL3D);

			if (mc == null) {
				continue;
			}

			// The test point is the car's position combined with its model center, measured the
			// same way update measures the target.
			SimpleVector carPos = mc.position(Util.tmpVectorC);
			carPos.m(mc.getCenter(Util.tmpVectorH));

			if (VectorMath.distanceSq(position, carPos) > hitRadius) {
				continue;
			}

			// affect this car
			IComBuff buffControl = (IComBuff) car.getComponent(BuffComponent.buffType());

			if (buffControl != null) {
				// create buff
				long keepAlive = duration;

				if (car.isPlayer()) {
					keepAlive *= (1 - CarSpecialSystem.getInstance().getEffectValue("negative_time_reduce"));

					// not_reattacked makes later cobweb activations against the player stop early.
					CarSpecialSystem.getInstance().applyEffect("max_speed_add");

					CarSpecialSystem.getInstance().applyEffect("not_reattacked");
				}

				buffControl.addBuff(createBuff(keepAlive));
			}

			// A civilian loses its controller target and plays a voice; a racer instead leads to
			// clearScore on the holder.
			if (civilian) {
				carsToHit[i].getController().setTarget(null);

				Util.playExploreVoiceOne();
			} else {
				clearScore(holder);
			}

			car.setAttacker(holder);
			car.onAttacked(holder, progressMax);

			// play effect
			playEffect(car);
			
			//add particle
			ParticleManager.getInstance().spawnDefault(mc.getObject3d(), "cobweb");
		}
	}

	@Override
	public void deactivate() {
		// A model is removed from the world and its reference dropped only when Q() is non-null.
		for (int i = 0; i < 2; i++) 
		{
			if (webModels[i] != null && webModels[i].Q() != null) {
				GameInterface.getInstance().getRace().getGameContext().getWorld().a(webModels[i]);

				webModels[i] = null;
			}
		}
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);

		// dt is elapsedTime times 0.001 (16 gives 0.016) and is used for motion, while webElapsed
		// adds up the raw value.
		float dt = elapsedTime * 0.001f;

		// update ammo
		for (int i = 0; i < 2; i++) {
			// A slot armed by activate is placed here: reset, set to startScale, moved to the
			// launch point and turned to face along the holder's matrix.
			if (webShot[i]) {
				webShot[i] = false;

				// reset position
				Object3D arm = modelComponent.getExtraObject3d("_body_");

				tmpMatrix.d(modelComponent.getObject3d().v());

				if (arm != null) {
					SimpleVector modPos = arm.h(Util.tmpVectorB);

					tmpMatrix.a(3, modPos.x, modPos.y, modPos.z, 1);
				} else {
					// use center
					SimpleVector modPos = modelComponent.getObject3d().h(Util.tmpVectorC);

					tmpMatrix.a(3, modPos.x, modPos.y, modPos.z, 1);
				}

				webModels[i].A();
				webModels[i].y();
				webModels[i].f(startScale);

				webModels[i].w().d(tmpMatrix);

				webModels[i].b(true);

				// setup view
				SimpleVector camFront = Util.tmpVectorI;
				SimpleVector camUp = Util.tmpVectorJ;

				modelComponent.getObject3d().c(tmpMatrix);

				tmpMatrix.d(camFront);

				tmpMatrix.c(camUp);

				webModels[i].a(camFront, camUp);
			}

			if (!webModels[i].g()) {
				continue;
			}

			// Each slot keeps its own life time; elapsed holds the current slot's value.
			webElapsed[i] += elapsedTime;
			elapsed = webElapsed[i];

			float scale = 0;

			// update scale
			if (elapsed < ramp1End) {
				// At 400 the scale is 0.1 + 400/800 × 1.9 = 1.05; at 1400 it is 2 + 600/1200 × 8 =
				// 6; from 2000 on it stays at 10.
				scale = startScale + (elapsed - ramp1Start) / (ramp1End - ramp1Start) * (midScale - startScale);
			} else if (elapsed < ramp2End) {
				scale = endStartScale + (elapsed - ramp2Start) / (ramp2End - ramp2Start) * (endScale - endStartScale);
			} else {
				scale = endScale;
			}

			webModels[i].f(scale);

			// Outside boss fights an expired web is hidden, and the return skips the other slot
			// and sendProgress for this frame; in boss fights webs keep flying at endScale.
			if (elapsed >= maxLife && GameInterface.getInstance().getRace().getRaceData().env.type != RaceType.BOSS_FIGHT) {

				webModels[i].b(false);

				return;
			}

			webModels[i].a(webModels[i].f(Util.tmpVectorB), dt * 10);

			// With no target the web keeps the velocity set by activate or by the last homing
			// step.
			if (targetModel != null) {
				SimpleVector targetPos = targetModel.position(Util.tmpVectorB);
				targetPos.m(targetModel.getCenter(Util.tmpVectorG));
                SimpleVector pos = webModels[i].b(tmpVector);

				// Within stickRange the web is hidden, and every car from getTargets, plus the
				// civilians, is tested around the target point, so one hit can affect several
				// cars.
				if (VectorMath.distanceSq(targetPos, pos) <= stickRange) {
					// hit target 
					webModels[i].b(false);
					
					// hit logic
					
					Entity[] carsToHit = getTargets();
					
					if (carsToHit != null)
					{
						affectCars(carsToHit, targetPos, false);
					}
					
					// hit civilian?
					RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
					
					if (raceData.getCivilians() != null)
					{
						affectCars(raceData.getCivilians(), targetPos, true);
					}
				} else {
					// Otherwise velocity is rebuilt each frame from the target and web positions
					// and launchHeight, so the web follows a moving target.
					velocity.b(targetPos);
					velocity.n(pos);

					velocity.d(velocity);
					velocity.c(launchHeight);
				}
			}

			// move forward
			webModels[i].a(velocity.x * dt, velocity.y * dt, velocity.z * dt);
		}

		sendProgress(42);
	}

	/**
	 * In a boss fight the array holds only bossCar, and only during the BOSS_FIGHT stage; in other
	 * stages it is empty. A gold race gives the single getBigcars entity. Any other race gives the
	 * NPCs, then the player, then the police.
	 */
	protected Entity[] getTargets() {
		RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
		
		Entity[] carsToHit = null;
		
		if (raceData.env.type == RaceType.BOSS_FIGHT)
		{
			BossFightData fightData = (BossFightData) raceData;
			
			carsToHit = new Entity[fightData.getCurrentStage() == FIGHT_STAGES.BOSS_FIGHT ? 1 : 0];
			
			if (fightData.getCurrentStage() == FIGHT_STAGES.BOSS_FIGHT)
			{
				carsToHit[0] = fightData.bossCar;
			}
		}
		else if (raceData.env.type == RaceType.GOLD)
		{
			GoldRaceData goldRaceData = (GoldRaceData) raceData;
			carsToHit = new Entity[]{goldRaceData.getBigcars()};
		}
		else
		{
			// The size is counted first so the array fits exactly: three NPCs plus player and
			// police give five entries, filled in that order.
			int count = 0;

			if (raceData.npcCars != null) {
				count += raceData.npcCars.length;
			}

			if (raceData.playerCar != null) {
				count++;
			}

			if (raceData.policeCar != null) {
				count++;
			}

			carsToHit = new Entity[count];

			int index = 0;

			// add targets
			if (raceData.npcCars != null) {
				for (int i = 0; i < raceData.npcCars.length; i++) {
					carsToHit[index++] = raceData.npcCars[i];
				}
			}

			if (raceData.playerCar != null) {
				carsToHit[index++] = raceData.playerCar;
			}

			if (raceData.policeCar != null) {
				carsToHit[index++] = raceData.policeCar;
			}
		}
		
		return carsToHit;
	}
}
