/*
 * Base behaviour for an in-race item owned by one holder entity. Use is allowed only while the
 * race is in START and the item is not already consumed. Using it adds a buff, deducts inventory
 * for the player and marks it consumed; update then counts frame time until the cooldown has
 * passed. For players that cooldown is shortened by a car-special reduction. findTarget picks what
 * an item hits: police, big or boss car in range first, then the nearest eligible NPC, then
 * optionally a visible civilian. Progress and effects reach the UI as Messages posted to the game
 * view handler.
 */
package com.mz.racing.play.item;

import android.os.Message;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.Race.State;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.bossfight.BossFightData.FIGHT_STAGES;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.stats.EventStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public abstract class AbstractItem implements ActiveItem {
	/**
	 * Search radius; rangeDistance compares squared distances against range * range.
	 */
	protected float range;
	/**
	 * Base cooldown, in the same units as the dt passed to update; getCooldown scales it by the
	 * reduction.
	 */
	protected long cooldownTime;
	/** 效果持续时间，毫秒 */
	protected long duration;
	protected long elapsedTime;
	/**
	 * Last elapsedTime sent by sendProgress; it starts at -1 so the first call always sends.
	 */
	protected long lastReported = -1;
	/**
	 * True from markUsed until update has accumulated a full cooldown; while it is true, canUse
	 * returns false.
	 */
	protected boolean consumed = false;
	protected Entity holder;
	protected Entity target;
	protected boolean active = false;
	protected long buffKey;
	/**
	 * Set when CarSpecialSystem was not yet available at construction, so getCooldown reads the
	 * cooldown reduction later instead.
	 */
	protected boolean needsInit = true;
	/**
	 * Fraction of cooldownTime removed, read only for player holders; it stays 0 for any other
	 * holder.
	 */
	protected float cooldownReduce;
	protected EItemType itemType;
	protected ArrayList<Entity> targets = new ArrayList<Entity>();
	protected int progressMax;
	protected PlayerCar movement;
	/**
	 * empty ctor
	 */
	protected AbstractItem () {
		
	}
	
	/**
	 * Reads the cooldown reduction now if CarSpecialSystem exists, otherwise defers it to
	 * getCooldown via needsInit. movement is set only when the registered player-movement system
	 * is a MovementSystemBase.
	 */
	public AbstractItem(Entity holder) {
		this.holder = holder;
		progressMax = 70;
		if (CarSpecialSystem.getInstance() != null) {
			if (holder.isPlayer()) {
				cooldownReduce = CarSpecialSystem.getInstance().getEffectValue("cooldown_time_reduce");
			}
			needsInit = false;
		} else {
			needsInit = true;
		}
		RaceSystem raceSystem = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		if (raceSystem instanceof MovementSystemBase) {
			movement = (PlayerCar) raceSystem;
		}
	}
	
	/**
	 * Hook for subclasses; the base returns null, and applyItem passes the result straight to
	 * BuffComponent.addBuff.
	 */
	protected BuffData createBuff(long buffKey) {
		return null;
	}
	
	/**
	 * Returns the squared distance when dest is within range, else -1. Outside boss fights only
	 * the range test applies. In a boss fight dest must also lie ahead (greater z), with its
	 * sideways offset smaller than its forward offset: a 45-degree cone. With range 10 from the
	 * origin, dest (3,0,5) gives 34 either way (ratio 0.6), but dest (6,0,5) gives 61 in a normal
	 * race and -1 in a boss fight (ratio 1.2). The z test runs first, so the division never sees a
	 * zero.
	 */
	protected float rangeDistance(SimpleVector origin, SimpleVector dest) {
		RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
		float distanceSq = VectorMath.distanceSquared(origin, dest);
		float rangeSq = range * range;
		if (raceData.env.type != RaceType.BOSS_FIGHT
		&& distanceSq < rangeSq) {
			return distanceSq;
		} else if (dest.z > origin.z //boss or car is at front
			&& (Math.abs(dest.x - origin.x) / Math.abs(dest.z - origin.z)  < 1)
			&& distanceSq < rangeSq) {
			return distanceSq;
		}
		return -1;
	}
	
	public long getBaseDelay() {
		return 0L;
	}
	
	/**
	 * Returns the boss car only when the race is a boss fight currently in its BOSS_FIGHT stage;
	 * otherwise null.
	 */
	protected Entity findBossTarget(Race race) {
		if (race.getRaceData().env.type != RaceType.BOSS_FIGHT 
		 || ((BossFightData) race.getRaceData()).getCurrentStage() != FIGHT_STAGES.BOSS_FIGHT) {
			return null;
		}
		return race.getRaceData().bossCar;
	}
	
	/**
	 * An explicit use.car wins outright. Otherwise the search runs from the user's position in
	 * this order: police car, big car, boss car (each taken if rangeDistance is positive), then
	 * the nearest NPC car. If needCheckHit is set and no NPC qualified, it falls back to the
	 * nearest visible civilian. The range parameter here is a zone-state gap, not a distance; the
	 * distance tests use the range field.
	 */
	protected Entity findTarget(ItemUse use, Race race, int range, boolean needCheckHit) {
		Entity target = null;
		if (use.car != null) {
			target = use.car;
		} else {
			// origin lives in scratch vector A, so the candidates below use vectors C, D and E to
			// avoid overwriting it.
			SimpleVector origin = use.target.<ModelComponent>getComponent(Component.ComponentType.MODEL3D).position(Util.tmpVectorA);
			// The user is expected to be this item's holder; anything else trips the assertion.
			if (use.target != holder) {
				AssertUtil.check(false);
			}
			ScoreComponent ownerSc = use.target.getComponent(Component.ComponentType.SCORE);
			int ownerZoneState = ownerSc != null ? ownerSc.zoneState : 0;
			boolean normalRace = race.getType() == RaceType.NORMAL;
			// Starts near Float.MAX_VALUE so the first in-range candidate always becomes the
			// nearest.
			float minDist = 3.4E38F;
			
			if (race.getRaceData().policeCar != null && rangeDistance(
					origin, 
					race.getRaceData().policeCar.<ModelComponent>getComponent(ComponentType.MODEL3D).position(Util.tmpVectorC)) > 0) {
				target = race.getRaceData().policeCar;
			} else if (race.getRaceData().bigCar != null && rangeDistance(
					origin, 
					race.getRaceData().bigCar.<ModelComponent>getComponent(ComponentType.MODEL3D).position(Util.tmpVectorC)) > 0) {
				target = race.getRaceData().bigCar;
			} else if (race.getRaceData().bossCar != null && rangeDistance(
					origin, 
					race.getRaceData().bossCar.<ModelComponent>getComponent(ComponentType.MODEL3D).position(Util.tmpVectorC)) > 0) {
				target = race.getRaceData().bossCar;
			} else {
				Entity[] cars = race.getRaceData().npcCars;
				for (int i = 0; i < race.getRaceData().npcNum; i++) {
					if (cars[i] == use.target) {
						continue;
					}
					if (isAiDeactivated(cars[i])) {
						continue;
					}
					// in a normal race only cars at the given score distance can be targeted
					if (!(normalRace && ownerZoneState
							- cars[i].<ScoreComponent>getComponent(Component.ComponentType.SCORE).zoneState != range)) {
						float dist = rangeDistance(
							origin,
							cars[i].<ModelComponent>getComponent(Component.ComponentType.MODEL3D).position(Util.tmpVectorD));
						// A dist of -1 means out of range; among in-range cars the smallest
						// squared distance wins, and ties keep the earlier car.
						if (dist >= 0 && dist < minDist) {
							minDist = dist;
							target = cars[i];
						}
					}
				}
				if (needCheckHit && target == null) {
					Entity[] civilians = race.getRaceData().getCivilians();
					if (civilians != null) {
						for (int i = 0; i < civilians.length; i++) {
							if (civilians[i] != null && civilians[i] != use.target) {
								ModelComponent mc = civilians[i].getComponent(Component.ComponentType.MODEL3D);
								if (mc.getObject3d().isVisible()) {
									SimpleVector rhs = mc.position(Util.tmpVectorE);
									float dist = rangeDistance(origin, rhs);
									// In GOLD races a civilian must also be more than 50 units
									// ahead on z.
									if (GameInterface.getInstance().getRaceState().type == RaceType.GOLD) {
										if (dist >= 0 && dist < minDist && (rhs.z - origin.z) > 50) {
											minDist = dist;
											target = civilians[i];
										}
									} else {
										if (dist >= 0 && dist < minDist) {
											minDist = dist;
											target = civilians[i];
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return target;
	}
	
	/**
	 * For a player entity that has a score component, calls incrementCombo; other entities are
	 * ignored.
	 */
	protected void clearScore(Entity e) {
		if (e != null && e.isPlayer()) {
			ScoreComponent sc = e.getComponent(Component.ComponentType.SCORE);
			if (sc != null) {
				sc.incrementCombo();
			}
		}
	}
	
	@Override
	public final EItemType getType() {
		// Subclasses must set itemType; ENONE trips the assertion.
		AssertUtil.check(itemType != EItemType.ENONE);
		return itemType;
	}
	
	/**
	 * Reads the reduction lazily once CarSpecialSystem exists. Example: cooldownTime 10000 with
	 * cooldownReduce 0.2 gives 8000, truncated to long.
	 */
	public long getCooldown() {
		if (needsInit && CarSpecialSystem.getInstance() != null) {
			if (holder.isPlayer()) {
				cooldownReduce = CarSpecialSystem.getInstance().getEffectValue("cooldown_time_reduce");
			}
			needsInit = false;
		}
		return (long) (cooldownTime * (1 - cooldownReduce));
	}
	
	/**
	 * Runs only when canUse passes. It adds the subclass buff to use.car, which must be non-null
	 * and carry a BuffComponent, then consumes the item through useItem.
	 */
	public void applyItem(ItemUse use) {
		if (canUse()) {
			final BuffComponent c = use.car.getComponent(BuffComponent.buffType());
			BuffData b = createBuff(buffKey);
			c.addBuff(b);
			useItem(use);
		}
	}
	
	@Override
	public void onActivate() {
		
	}
	
	public final boolean canUse() {
		return GameInterface.getInstance().getRace() != null
		&& GameInterface.getInstance().getRace().getCurrentState() == State.START
		&& !consumed;
	}
	
	/**
	 * Counts time only while consumed; once elapsedTime reaches the cooldown, it resets and the
	 * item is usable again. With an 8000 cooldown and dt 16, that takes 500 updates.
	 */
	@Override
	public void update(long dt) {
		if (consumed) {
			elapsedTime += dt;
			if (getCooldown() <= elapsedTime) {
				elapsedTime = 0;
				consumed = false;
			}
		}
	}

	/**
	 * Fills use.car with the boss when none was chosen; outside the boss stage it stays null.
	 */
	@Override
	public void activate(ItemUse use, Race race) {
		if (use.car == null) {
			use.car = findBossTarget(race);
		}
	}

	@Override
	public void deactivate() {
	}

	/**
	 * Inventory is deducted only for a player user, a non-claw type and a nonzero count; the
	 * deduction also posts a message carrying itemId to the view handler. Claw uses instead report
	 * a stats event when ItemManager.getMissingCount() exceeds 1. Every path ends in markUsed,
	 * which starts the cooldown.
	 */
	protected void useItem(ItemUse use) {
		if (use.target != null && use.target.isPlayer()) {
			if (!ItemManager.isClawType(use.resolveType())) {
				//do not consume item when game is first paused and first challage boss
				if ((!GameInterface.getInstance().isPaused() || !PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS)
						&& use.count != 0) {
					GameInterface.addItem(use.resolveType(), 0 - use.count, 0);
					Message msg = GameViewManager.getInstance().handler.obtainMessage();
					msg.what = 10;
					msg.arg1 = use.itemId;
					GameViewManager.getInstance().handler.sendMessage(msg);
				}
			} else {
				if (ItemManager.getMissingCount() > 1) {
					ItemDefine d = GameInterface.getItemDefine(getType());
					EventStats cannon = new EventStats("使用武器", "武器分布", d.getName());
					GameStatsHelper.report(GameInterface.getInstance().getRaceActivity(), cannon);
				}
			}
		}
		markUsed();
	}
	
	/**
	 * Sends only for player holders, and only once per distinct elapsedTime. The percentage is
	 * elapsed time over cooldown, so 2000 of 8000 gives 25; an elapsedTime of 0 is reported as
	 * 100. Requires a nonzero cooldown, since long division by zero throws.
	 */
	public void sendProgress(int progress) {
		if (holder.isPlayer() && lastReported != elapsedTime) {
			lastReported = elapsedTime;
			Message m = Message.obtain();
			// cooldown progress in percent
			m.what = 14;
			m.arg1 = progress;
			int percent = (int) (elapsedTime * 100 / getCooldown());
			if (elapsedTime == 0) {
				percent = 100;
			}
			m.arg2 = percent;
			GameViewManager.getInstance().handler.sendMessage(m);
		}
	}
	
	/**
	 * For a player entity, sets its effect component to repeat and posts a message to the view
	 * handler; the entity must have an EFFECT component.
	 */
	protected void playEffect(Entity e) {			
		if (e != null && e.isPlayer()) {
			Message m2 = Message.obtain();
			m2.what = 24;
			EffectComponent ec = (EffectComponent)e.getComponent(ComponentType.EFFECT);
			ec.repeat = true;
			GameViewManager.getInstance().handler.sendMessage(m2);
		}
	}

	/**
	 * No-op in the base; InstantItem overrides it to fire the item.
	 */
	public void release() {
	}
	
	public void setDuration(long duration) {
	
	}
	
	/**
	 * Player cars are never treated as deactivated; non-player cars must carry an AI component.
	 */
	private boolean isAiDeactivated(Entity e) {
		if (!e.isPlayer()) {
			AiComponent ac = e.getComponent(ComponentType.AI);
			return ac.isDeactivate();
		}
		return false;
	}
	
	public final float getRange() {
		return range;
	}
	
	/**
	 * Starts the cooldown that update later clears.
	 */
	public void markUsed() {
		consumed = true;
	}
}
