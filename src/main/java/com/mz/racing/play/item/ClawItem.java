/*
 * Implements the claw weapon: activate picks a victim, plays claw visuals and sound, and hits it
 * through applyClawHit, which fires skill callbacks, may swap attacker and victim, and attaches a
 * slowdown accelerator buff. In this code itemUse.target is the car using the claw and itemUse.car
 * is the car being hit. Victims are searched among cached NPC and civilian models that initModels
 * builds lazily from the race data. Entities already hit are kept in targets so that repeated
 * boss-mode uses pick a new one until setBossMode clears the list. update advances a timed world
 * slowdown and reports progress under id 41, the ECLAW id in ItemManager.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.buff.IComBuff;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComAnimationController.EMotoState;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.RawRes;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class ClawItem extends AbstractItem {
	/**
	 * Seconds elapsed in the current slowdown; update adds 0.001 per millisecond of dt and resets
	 * it to zero when slowDuration is reached.
	 */
	private float slowTimer;
	/**
	 * npcCars/npcModels and civilianCars/civilianModels are parallel arrays: index i of a model
	 * array is always the Object3D of entity i, which findClawTarget relies on.
	 */
	Entity[] npcCars;
	Object3D[] npcModels;
	Entity[] civilianCars;
	Object3D[] civilianModels;
	Object3D playerModel;
	private Race race;
	private boolean bossMode = false;
	/**
	 * Squared reach of 250000, compared with VectorMath.distanceSq so no square root is needed; a
	 * car 400 units away (160000) is in range, one 600 away (360000) is not.
	 */
	private final int maxDistanceSq = 500 * 500;
	private boolean slowing = false;
	private final float slowMultiplier = 0.2f;
	private final float slowDuration = 0.3f;
	ArrayList<EffectGroup> hitTargets = new ArrayList<EffectGroup>();

	public ClawItem(Entity ownerEntity) {
		super(ownerEntity);
		this.itemType = EItemType.ECLAW;
		this.range = 120f;
		this.buffKey = 4000;
		this.cooldownTime = 500;
		effectManager = ParticleManager.getInstance();
	}

	/**
	 * Scratch vectors reused by every dotAlongDirection call, so each call overwrites the previous
	 * result.
	 */
	SimpleVector vecA = new SimpleVector();
	SimpleVector vecB = new SimpleVector();

	/**
	 * Fills vecA from self and vecB from the two models' h values (other's, then combined with
	 * self's), then returns vecA.f(vecB); findClawTarget only accepts a model when this value is
	 * positive. Util.tmpVectorB and tmpVectorC are also overwritten here.
	 */
	private float dotAlongDirection(Object3D self, Object3D other) {
		self.f(vecA);
		vecA.d(vecA);

		vecB.b(other.h(Util.tmpVectorB));
		vecB.n(self.h(Util.tmpVectorC));
		vecB.d(vecB);

		float dot = vecA.f(vecB);
		return dot;
	}

	/**
	 * Returns the first model in array order that is within maxDistanceSq of the player, is not
	 * already in targets, and gives a positive dotAlongDirection. The chosen entity is added to
	 * targets before returning, so the next call skips it. A null model array or no match yields
	 * null. playerModel must already be set by initModels.
	 */
	private Entity findClawTarget(Entity[] entities, Object3D[] models) {
		Entity target = null;
		if (null == models) {
			return target;
		}

		for (int i = 0; i < models.length; i++) {
			// 距离判断
			float dis = VectorMath.distanceSq(
					playerModel.h(Util.tmpVectorB),
					models[i].h(Util.tmpVectorC));
			if (dis <= maxDistanceSq) {

				boolean hited = false;
				for (int j = 0; j < this.targets.size(); j++) {
					if (this.targets.get(j) == entities[i]) {
						hited = true;
						break;
					}
				}
				// 方向判断
				if (!hited && dotAlongDirection(playerModel, models[i]) > 0) {
					target = entities[i];
					this.targets.add(entities[i]);
					break;
				}
			}
		}
		return target;
	}

	/**
	 * Does nothing when no victim was found, so callers may pass a use whose car is null. The
	 * skill system hears onHitOther when the attacker is the player, and onHitted when only the
	 * victim is the player.
	 */
	private void applyClawHit(ItemUse itemUse, ModelComponent modelMy) {
		if (itemUse.car == null) {
			return;
		}

		ModelComponent modelTarget = (ModelComponent) itemUse.car
				.getComponent(Component.ComponentType.MODEL3D);
		effectManager.spawnDefault(
				modelTarget.getObject3d(), "explode");
		Util.playExploreVoiceOne();

		if (itemUse.target.isPlayer()) {
			CharacterSkillSystem skillSystem = CharacterSkillSystem
					.getInstance();
			skillSystem.onHitOther(EItemType.ECLAW, itemUse.car);
		} else if (itemUse.car.isPlayer()) {
			CharacterSkillSystem skillSystem = CharacterSkillSystem
					.getInstance();
			skillSystem.onHitted(EItemType.ECLAW, itemUse.target);
		}

		playEffect(itemUse.car);
		clearScore(itemUse.target);

		itemUse.car.onHitBy(itemUse.target);
		boolean needInvert = CharacterSkillSystem.getInstance().hasEffect(
				CharacterSkillSystem.SkillEffect.INVERSE);
		// With the INVERSE skill effect active, attacker and victim swap, so the civilian reset
		// and the slowdown below land on the attacker instead of the hit car.
		if (needInvert) {
			// invert target
			Entity tmp = itemUse.car;
			itemUse.car = itemUse.target;
			itemUse.target = tmp;
		}

		// A civilian that ends up as the hit car has its controller target cleared; the player is
		// excluded from this search.
		if (!itemUse.car.isPlayer()) {
			RaceData raceData = GameInterface.getInstance().getRace()
					.getRaceData();
			if (null != raceData.getCivilians()) {
				for (int i = 0; i < raceData.getCivilians().length; i++) {
					if (itemUse.car == raceData.getCivilians()[i]) {
						itemUse.car.getController().setTarget(null);
						break;
					}
				}
			}
		}
		// 龙爪的减速由加速器处理
		AcceleratorData accelerator;

		// The slowdown lasts buffKey (4000, set in the constructor). The priority bit 8 and the
		// defendable flag go to the buff system, which decides how the buff interacts with others.
		accelerator = new AcceleratorData(1, buffKey, -0.9f);
		accelerator.priority |= 8;
		accelerator.setDefendable(true);

		BuffComponent buff = (BuffComponent) itemUse.car
				.getComponent(BuffComponent.buffType());
		if (buff != null && accelerator != null) {
			buff.addBuff(accelerator);
		}
		accelerator.setDefendable(true);
		if (buff != null && accelerator != null) {
			buff.addBuff(accelerator);
		}
	}

	/**
	 * Boss-mode search: NPCs are tried first and civilians only as a fallback, in which case the
	 * civilian's controller target is cleared. The result is stored in itemUse.car even when null.
	 */
	private boolean findTargetFor(final ItemUse itemUse) {
		Entity target = findClawTarget(npcCars, npcModels);
		if (target == null) {
			target = findClawTarget(civilianCars, civilianModels);
			if (target != null) {
				target.getController().setTarget(null);
			}
		}
		itemUse.car = target;

		return target != null;
	}

	/**
	 * Each cache is filled only while it is still null, so the arrays built from the first race
	 * passed to activate are reused on later activations. A car missing from the race data leaves
	 * its cache null, and findClawTarget then returns null for it.
	 */
	private void initModels() {
		if (npcModels == null) {
			npcCars = race.getRaceData().npcCars;
			if (npcCars != null) {
				npcModels = new Object3D[npcCars.length];
				for (int i = 0; i < npcCars.length; i++) {
					ModelComponent model3D = (ModelComponent) npcCars[i]
							.getComponent(Component.ComponentType.MODEL3D);
					npcModels[i] = model3D.getObject3d();
				}
			}
		}

		if (playerModel == null) {
			Entity playerCar = race.getRaceData().playerCar;
			if (playerCar != null) {
				playerModel = ((ModelComponent) playerCar
						.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			}
		}

		if (civilianModels == null) {
			civilianCars = race.getRaceData().getCivilians();
			if (civilianCars != null) {
				civilianModels = new Object3D[civilianCars.length];
				for (int i = 0; i < civilianCars.length; i++) {
					ModelComponent model3D = (ModelComponent) civilianCars[i]
							.getComponent(Component.ComponentType.MODEL3D);
					civilianModels[i] = model3D.getObject3d();
				}
			}
		}
	}

	@Override
	protected BuffData createBuff(long buffKey) {
		return null;
	}

	@Override
	public void activate(ItemUse itemUse, Race currentRace) {
		// Cooldown gate: nothing happens, not even the sound, when canUse is false.
		if (!canUse()) {
			return;
		}

		SoundManager.getInstance().play(RawRes.voice_use_claw);
		if (effectManager == null) {
			effectManager = ParticleManager.getInstance();
		}

		if (movement == null) {
			RaceSystem sys = SystemManager.getInstance().getSystem(
					ESystemType.EPlayerMovement);
			// The movement system is looked up only once and cached for update, which clears its
			// claw attack when the slowdown ends.
			if (sys instanceof MovementSystemBase) {
				movement = (PlayerCar) sys;
			}
		}

		// The race must be stored before initModels, which reads its race data.
		this.race = currentRace;
		this.initModels();

		ModelComponent modelMy = (ModelComponent) itemUse.target
				.getComponent(Component.ComponentType.MODEL3D);
		ComAnimationController animController = (ComAnimationController) itemUse.target
				.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		if (animController != null && PlayerInfo.getInstance().mNeedLoadingClaw) {
			animController
					.requestState(ComAnimationController.EMotoState.ECLAW);
		}

		// Boss mode uses the mirrored boss effect and its own search that excludes earlier
		// victims. Normal mode asks the base findTarget for one target and applies the hit only
		// when one is found.
		if (bossMode) {
			effectManager.spawnDefault(
					playerModel, "clow_boss").setMirrored(true);

			findTargetFor(itemUse);
			applyClawHit(itemUse, modelMy);
		} else {
			effectManager.spawnDefault(
					playerModel, "clow");
			itemUse.car = findTarget(itemUse, currentRace, 1, true);
			if (itemUse.car != null) {
				applyClawHit(itemUse, modelMy);
			}
		}

		// In boss fights and gold races the special car is hit only when the attacker currently
		// has an accelerator or invincibility buff. The hit passes progressMax from the base
		// class.
		if (currentRace.getType() == Race.RaceType.BOSS_FIGHT) {
			BuffComponent buff = (BuffComponent) itemUse.target
					.getComponent(BuffComponent.buffType());
			if (buff != null
					&& (buff.hasBuff(IComBuff.EBuffType.EACCELERATOR) || buff
							.hasBuff(IComBuff.EBuffType.EINVINCIBILITY))) {
				currentRace.getRaceData().bossCar.takeHit(itemUse.target, progressMax);
			}
		}

		if (currentRace.getType() == Race.RaceType.GOLD) {
			BuffComponent buff = (BuffComponent) itemUse.target
					.getComponent(BuffComponent.buffType());
			if (buff != null
					&& (buff.hasBuff(IComBuff.EBuffType.EACCELERATOR) || buff
							.hasBuff(IComBuff.EBuffType.EINVINCIBILITY))) {
				currentRace.getRaceData().bigCar.takeHit(itemUse.target,
						progressMax);
			}
		}

		useItem(itemUse);
	}

	public void setBossMode(boolean mode) {
		// Clearing targets lets victims from earlier boss-mode uses be picked again.
		this.targets.clear();
		this.bossMode = mode;
	}

	NpcShowAnimation buffEffect = null;

	private ParticleManager effectManager;

	@Override
	public void update(long dt) {
		super.update(dt);

		if (buffEffect != null) {
			buffEffect.update(dt);
		}
		// While slowing, the race time multiplier is held at 0.2. At dt = 16 ms the timer reaches
		// 0.304 after 19 frames, passing slowDuration (0.3). The multiplier then returns to 1.0,
		// the movement system's claw attack is cleared and the camera holder's camera is
		// deactivated.
		if (slowing) {
			if (this.race != null) {
				this.race.setSlowTimeMulti(slowMultiplier);
			}
			slowTimer += 0.001f * dt;
			if (slowDuration <= slowTimer) {
				slowTimer = 0;
				slowing = false;

				this.race.setSlowTimeMulti(1.0f);
				this.movement.setAttackByClaw(null);

				CameraHolder.getInstance().camera.setActive(false);
			}
		}
		// 41 is the id ItemManager maps to ECLAW.
		sendProgress(41);
	}
}
