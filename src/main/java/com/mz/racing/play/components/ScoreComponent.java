/*
 * Keeps per-racer scoring state: a count of finish-zone entries, streak and combo counts, bonus,
 * lap and checkpoint totals, timers, and a progress value for ordering racers. It captures the
 * entity's WAYPOINT component on attach. It wires ScoreTickHandler to updates and
 * ScoreResetHandler to hits, and each update counts the streak timer down and refreshes zone
 * state. advanceTime, recordHit, updateProgress and the increment methods are its public inputs.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.play.WayPoint;
import com.threed.jpct.SimpleVector;

/**
 * 记录赛车的计分数据：进度、圈数、连击、计时等
 * 
 */
public class ScoreComponent extends Component {

	private int lastSection = -1;
	private float progress;
	private boolean firstUpdate = true;

	public int zoneState;
	private boolean wasInZone;
	private boolean inZone;
	
	private int ticks;
	protected boolean active;

	protected int lapsCompleted;
	protected int bonusCount;
	
	private ComWayPoint currentWayPoint;
	private int currentSection;
	private int checkpointCount;
	private long totalTime;
	private long zoneTime;
	private int streak;
	private long streakTimer;
	private int hitCount;
	private int comboCount;
	protected int comboTime;
	public boolean comboActive = false;
	/** 计时赛得分 */
	public int score;
	/** 比赛圈数 */
	private int lapCount;
	private boolean enteredZone;
	boolean penalized;
	Entity ownerEntity;
	protected TriggerListener updateHandler = null;
	protected TriggerListener resetHandler = null;
	protected boolean startActive = false;

	public ScoreComponent() {
	}
	public ScoreComponent(boolean active) {
		startActive = active;
	}
	
	/**
	 * A streak lasts while streakTimer is positive; the tick after it reaches 0 or below clears
	 * the streak. For example, 5000 ms at 16 ms per tick reaches -8 on the 313th tick, and the
	 * 314th resets the streak.
	 */
	final void updateStreakTimer(long t) {
		if (streakTimer > 0)
			streakTimer -= t;
		else
			streak = 0;
	}

	private void incrementTicks() {
		ticks++;
	}

	final void resetTicks() {
		ticks = 0;
	}

	/**
	 * @return The next way point index.
	 */
	private int getWayPointIndex() {
		return currentWayPoint.getNextIndex();
	}

	public void recordHit() {
		hitCount++;
		extendStreak();
	}

	/**
	 * Set the current checkpoint segment.
	 * 
	 * @param section
	 *            checkpoint segment.
	 */
	public void setCurrentSection(int section) {
		currentSection = section;
	}

	public void advanceTime(long dt) {
		totalTime += dt;
		// Zone time builds up only while zoneState is 1 and falls back to 0 otherwise.
		if (1 == zoneState) {
			zoneTime += dt;
		} else
			zoneTime = 0;

		if (comboActive) {
			comboTime += dt;
			// A combo window lasts 2000 ms and carries the overshoot: 1990 plus a 20 ms step gives
			// 2010, which leaves 10 and ends the combo.
			if (comboTime > 2000) {
				comboTime -= 2000;
				comboActive = false;
			}
		}
	}

	/**
	 * Computes the progress from the lap count, the next way point index and
	 * the distance to the next way point.
	 */
	public void updateProgress(SimpleVector position,
			WayPoint[] points) {
		// Packs lap, waypoint index and closeness into one comparable number. Lap 2, index 5 and a
		// distance of 300 from the next point give 2,000,000 + 5,000 + 700 = 2,005,700. The
		// ordering holds only with fewer than 1000 waypoints and distances under 1000.
		int index = getWayPointIndex();
		WayPoint nextPoint = points[index];
		float distanceToNextPoint = position.i(nextPoint.getPosition());
		progress = (currentWayPoint == null ? 0 : currentWayPoint.getLapCount() * 1000000) 
			+ index * 1000 + (1000.0f - distanceToNextPoint);
	}

	/**
	 * Stores the current lap count as the last section.
	 */
	public final void updateSection(SimpleVector position,
			WayPoint[] points, SimpleVector normal) {
		
		// Stores the waypoint component's lap count; the position, points and normal arguments are
		// not used.
		lastSection = currentWayPoint == null ? 0 : currentWayPoint.getLapCount();
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void incrementCombo() {
		comboCount++;
	}

	public int getComboCount() {
		return comboCount;
	}

	public void extendStreak() {
		incrementCombo();
		if (streakTimer > 0)
			streak++;
		else
			streak = 1;

		// Each hit reopens the 5000 ms window; a hit while the window is still open extends the
		// streak, and otherwise the streak restarts at 1.
		streakTimer = 5000;
	}

	public int getHitCount() {
		return hitCount;
	}

	public int getStreak() {
		return streak;
	}

	/* Call this when updating the racer state */
	public void updateZone() {
		if (!ownerEntity.isPlayer())
			return;

		// inZone holds only while the current waypoint is a finish point, and ticks rise on the
		// move from outside to inside, not while staying in. After an entry, penalized stays true
		// for as long as the waypoint reports airborne and clears on the first grounded update.
		wasInZone = inZone;
		inZone = currentWayPoint == null ? false : currentWayPoint
				.getCurrentPoint() != null ? currentWayPoint.getCurrentPoint().isFinish() : false;
				
		if (!wasInZone && inZone) {
			incrementTicks();
			enteredZone = true;
		}

		if (enteredZone) {
			if (currentWayPoint.isAirborne())
				penalized = true;
			else {
				enteredZone = false;
				penalized = false;
			}
		}

			
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SCORE;
	}

	public int getTicks() {
		return ticks;
	}

	public int getLastSection() {
		return lastSection;
	}

	public float getProgress() {
		return progress;
	}

	public long getTotalTime() {
		return totalTime;
	}

	public long getZoneTime() {
		return zoneTime;
	}

	public void resetTimers() {
		zoneTime = 0;
		totalTime = 0;
	}

	public boolean isActive() {
		return active;
	}

	public int getLapsCompleted() {
		return lapsCompleted;
	}

	@Override
	protected void onAddedToGameEntity(Entity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		
		ownerEntity = gameEntity;
		
		// Looked up once here, so currentWayPoint is whatever WAYPOINT component the entity holds
		// at attach time.
		currentWayPoint = (ComWayPoint) getComponent(ComponentType.WAYPOINT);
		
		updateHandler = new ScoreTickHandler(this, this);
		resetHandler = new ScoreResetHandler(this, this);

		gameEntity.getHitListeners().add(resetHandler);
		gameEntity.getUpdateListeners().add(updateHandler);
	}
	
	public void setLapCount(int lapCount) {
		this.lapCount = lapCount;
	}

	public void incrementLaps() {
		lapsCompleted++;
	}

	public int getBonusCount() {
		return bonusCount;
	}
	public void addBonus() {
		// Only the first bonus in a combo window counts; further calls do nothing until
		// advanceTime closes the window.
		if (!comboActive) {
			comboActive = true;
			bonusCount++;
		}
	}
	
	@Override
	public void reset() {
		// lapCount, score, ownerEntity and the zone edge flags keep their values across this
		// reset.
		super.reset();
		
		resetTicks();
		
		active = false;
		lapsCompleted = 0;
		bonusCount = 0;
		progress = 0;
		firstUpdate = true;
		lastSection = -1;
		checkpointCount = 0;
		totalTime = 0;
		zoneTime = 0;
		zoneState = 0;
		streak = 0;
		streakTimer = 0;
		hitCount = 0;
		comboCount = 0;
		comboTime  = 0;
		comboActive = false;
	}
	
	public int getCheckpointCount() {
		return checkpointCount;
	}
	public void incrementCheckpointCount() {
		checkpointCount++;
	}
}
