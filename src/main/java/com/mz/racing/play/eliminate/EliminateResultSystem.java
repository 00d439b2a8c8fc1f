package com.mz.racing.play.eliminate;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NormalRaceFinishSystem;
import com.mz.racing.play.objective.EliminateTask;
import com.mz.racing.play.objective.RaceObjective;
import com.mz.racing.util.GameTaskPoster;

/**
 * Elimination: each time an interval of the race data runs out, the racer ranked last among those
 * still racing is eliminated (an NPC stops and disappears). The race ends when the player is
 * eliminated, and is then lost, when no NPC is left, or at the finish line as a normal race.
 */
public class EliminateResultSystem extends NormalRaceFinishSystem {
	private long[] intervals;
	private NormalRaceData raceData;
	private boolean[] eliminated;
	private boolean playerEliminated;
	private int nextInterval;
	private long elapsed;
	private int lastSecond = -1;

	public EliminateResultSystem(NormalRace race) {
		super(race);
		raceData = race.getNormalRaceData();
		intervals = ((EliminateRaceData) raceData).getIntervals();
		eliminated = new boolean[raceData.npcNum];
	}

	@Override
	protected boolean isFinishing(long delta) {
		if (nextInterval < intervals.length) {
			elapsed += delta;
			long left = intervals[nextInterval] - elapsed;
			if (left <= 0) {
				eliminateLast();
				nextInterval++;
				elapsed = 0;
				GameTaskPoster.postInt(-1);
				lastSecond = -1;
			} else {
				showTimeLeft(left);
			}
		}
		if (playerEliminated || remainingNpcs() == 0) {
			return true;
		}
		return super.isFinishing(delta);
	}

	/**
	 * The time to the next elimination, and its last seconds as a countdown.
	 */
	private void showTimeLeft(long left) {
		GameTaskPoster.postLongInt(left, left < 6000L ? 1 : 0);
		if (left < 6000L) {
			int sec = (int) (left / 1000);
			if (sec != lastSecond) {
				GameTaskPoster.postInt(sec);
				lastSecond = sec;
			}
		}
	}

	private int remainingNpcs() {
		int count = 0;
		for (int i = 0; i < eliminated.length; i++) {
			if (!eliminated[i]) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The highest zoneState is the last place.
	 */
	private void eliminateLast() {
		int last = -1;
		int lastRank = mPlayerScore.zoneState;
		for (int i = 0; i < raceData.npcNum; i++) {
			ScoreComponent score = (ScoreComponent) raceData.npcCars[i].getComponent(ComponentType.SCORE);
			if (!eliminated[i] && score.zoneState > lastRank) {
				lastRank = score.zoneState;
				last = i;
			}
		}
		if (last < 0) {
			playerEliminated = true;
			RaceObjective task = SystemManager.getInstance().getRaceTask().getCondition();
			if (task instanceof EliminateTask) {
				((EliminateTask) task).eliminatePlayer();
			}
			return;
		}
		eliminated[last] = true;
		MoveComponent move = (MoveComponent) raceData.npcCars[last].getComponent(ComponentType.MOVE);
		move.setEnabled(false);
		move.setSpeed(0);
		((ModelComponent) raceData.npcCars[last].getComponent(ComponentType.MODEL3D)).getObject3d().b(false);
	}

	@Override
	public void reset() {
		super.reset();
		for (int i = 0; i < eliminated.length; i++) {
			if (eliminated[i]) {
				eliminated[i] = false;
				((MoveComponent) raceData.npcCars[i].getComponent(ComponentType.MOVE)).setEnabled(true);
				((ModelComponent) raceData.npcCars[i].getComponent(ComponentType.MODEL3D)).getObject3d().b(true);
			}
		}
		playerEliminated = false;
		nextInterval = 0;
		elapsed = 0;
		lastSecond = -1;
		GameTaskPoster.postInt(-1);
	}
}
