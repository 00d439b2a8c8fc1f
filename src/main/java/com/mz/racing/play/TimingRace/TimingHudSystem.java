/*
 * Pushes the player's HUD values through GameTaskPoster on each enabled update: rank, speed,
 * countdown, streak tips, track progress and the frame delta. It also clears the equipped-item
 * flags on every update. Speed and countdown share no timer: speed uses timerAccum, and the
 * countdown uses tickAccum, which it samples every 200 ms or so. The time left it reads from the
 * race context is written by TimingResultSystem. reset restores every sentinel so that the next
 * update posts fresh values.
 */
package com.mz.racing.play.TimingRace;

import android.util.Log;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.EquipComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.item.EquipState;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager.SerieActionType;

public class TimingHudSystem extends RaceSystem {
	private int previousHitCount;
	private int hitCount;
	private boolean initialized;
	protected TimingRaceData raceData;
	private ScoreComponent score;
	private MoveComponent move;
	private int totalCount;
	private EffectComponent effect;
	private NormalRace race;
	private ComWayPoint wayPoint;
	private int waypointCount;
	private float lastProgress;
	private int lastWayPoint;
	private float maxProgress;
	private EquipState itemStates;

	private void showTimer(long delta) {
		GameTaskPoster.postLong(delta);
	}

	private void clearItemFlags() {
		boolean[] items = itemStates.getEquipped();
		for (int i = 0; i < items.length; i++) {
			if (items[i]) {
				items[i] = false;
			}
		}
	}

	private float computeProgress() {
		int n = wayPoint.getNextIndex();
		// Counts waypoints passed over all laps and divides by maxProgress; with 20 waypoints and
		// playerIndex 3, maxProgress is 60, so lap 1 at next index 5 gives 25/60, about 0.417.
		float v = (wayPoint.getLapCount() * waypointCount + n) / maxProgress;

		// Progress never goes back, even when the next index wraps or drops.
		if (v < lastProgress) {
			v = lastProgress;
		}

		if (v > 1) {
			v = 1;
		}
		// Stored so that updateProgress recomputes only when the next waypoint changes.
		lastWayPoint = n;
		lastProgress = v;
		return v;
	}

	protected int lastCount = -1; // 最后的排名

	protected void updateRank() {
		// Posts only when the section changes, so an unchanged rank is not sent again on every
		// update.
		if (lastCount != score.getLastSection()) { // 保存最后一个不同的排名的算法
			lastCount = score.getLastSection();
			// The finishing section, equal to totalCount, is not posted, and negative values are
			// posted as 0.
			if (lastCount < totalCount) { // 排名小于玩家总数
				GameTaskPoster.postIncrement(lastCount>0 ? lastCount:0);
			}
		}
	}

	private int lastSpeed = -1;

	private void updateSpeedDisplay() {
		// Speed is sent at most once per 200 ms of accumulated time. The accumulator resets only
		// after a post, so once 200 ms have passed the next change goes out at once.
		if (timerAccum >= 200) {
			if (lastSpeed != move.getSpeed()) {
				lastSpeed = (int) move.getSpeed();
				if (lastSpeed < 0) {
					lastSpeed=0;
				}
				GameTaskPoster.postIntEvent(lastSpeed);
				timerAccum = 0;
			}
		}
	}

	protected void updateProgress() {
		// The -1 in lastWayPoint after reset forces a recompute and post unless getNextIndex also
		// returns -1.
		if (wayPoint.getNextIndex() != lastWayPoint) {
			GameTaskPoster.postFloatInt(lastProgress = computeProgress(),
					-1);
		}
	}

	private long timerAccum = 0;
	private long tickAccum = 0;
	private int lastSecond = -1;
	private long lastRaceTime = -1;
	private boolean countdownDone = false;

	private void updateCountdown() {
		long raceTime = race.getRaceContext().getTimeLeft();
		if (lastRaceTime != raceTime) {
			lastRaceTime = raceTime;
			// Below 6000 ms the time is posted with flag 1, otherwise with 0.
			if (raceTime < 6000L) {
				GameTaskPoster.postLongInt(raceTime,
						1);
			}else{
				GameTaskPoster.postLongInt(raceTime,
						0);
			}

			if (raceTime < 6000L) {
				// Whole seconds are posted only when they change, so 5400 ms and 5100 ms both give
				// 5 and post once.
				int sec = (int) (raceTime / 1000);
				if (sec != lastSecond) {
					GameTaskPoster.postInt(sec);
					lastSecond = sec;
				}
				if (!countdownDone) {
					effect.layer = 2;
				}
			}
		}
	}

	protected void updateTimer(long delta) {
		// The first call updates at once. Later calls update only after more than 200 ms have
		// built up, and subtracting 200 keeps the remainder; with 16 ms frames the total reaches
		// 208, updates, and carries 8.
		if (tickAccum == 0) {
			updateCountdown();
		} else if (tickAccum > 200L) {
			tickAccum -= 200L;
			updateCountdown();
		}
		tickAccum += delta;
	}

	private void initDisplay() { // 显示初始化
		GameTaskPoster.postId(totalCount);
		initialized = true;
	}
	
	public void updateHits(){
		previousHitCount = hitCount;
		hitCount = score.getStreak();
		if(hitCount != 0 && previousHitCount < hitCount){
			SeriesActionTipsManager.getInstance().showTips(SerieActionType.MSG_SERIES_HIT_DESTOR, hitCount);
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void reset() {
		lastCount = -1;
		lastSpeed = -1;
		timerAccum = 0;
		tickAccum = 0;
		lastSecond = -1;
		lastRaceTime = -1;
		countdownDone = false;

		// Clearing lastProgress to 0 restarts the no-going-back clamp for the new run.
		lastWayPoint = -1;
		lastProgress = 0;
		updateProgress();
		effect.layer = 1;
		GameTaskPoster.postInt(-1);
	}

	@Override
	public void update(long delta) {
		// Skips all work while disabled; timerAccum therefore grows only on enabled updates.
		if (isEnable()) {
			timerAccum += delta;
			if (!initialized) {
				initDisplay();
			}
			updateRank();
			updateSpeedDisplay();
			updateTimer(delta);
			updateHits();
			updateProgress();
			clearItemFlags();
			showTimer(delta);
		}
	}

	protected TimingHudSystem(NormalRace race) {
		super(race.getGameContext());
		AssertUtil.assertNotNull(race);
		this.raceData = (TimingRaceData) race.getNormalRaceData();
		this.score = (ScoreComponent) (raceData.playerCar
				.getComponent(ComponentType.SCORE));
		this.move = (MoveComponent) (raceData.playerCar
				.getComponent(ComponentType.MOVE));
		// playerIndex serves both as the rank bound for updateRank and as the lap count for
		// maxProgress.
		this.totalCount = raceData.playerIndex;
		this.effect = (EffectComponent) raceData.playerCar
				.getComponent(ComponentType.EFFECT);
		this.race = race;
		this.wayPoint = (ComWayPoint) raceData.playerCar
				.getComponent(ComponentType.WAYPOINT);
		this.waypointCount = raceData.wayPoints.length;
		this.maxProgress = totalCount * waypointCount;
		this.itemStates = ((EquipComponent) raceData.playerCar
				.getComponent(ComponentType.ITEM)).getEquipItem();
		Log.i("timing","this is timing");
	}
}
