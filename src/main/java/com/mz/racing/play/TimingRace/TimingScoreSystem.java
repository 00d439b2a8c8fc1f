/*
 * Keeps the player's ScoreComponent current on each enabled update, using the player model's
 * position and the track waypoints, and advances its timer. The player starts on section
 * playerIndex, and reset re-enables the system and clears the score state.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

public class TimingScoreSystem extends RaceSystem {
	private TimingRaceData raceData;
	private ModelComponent modelComponent;
	private ScoreComponent scoreComponent;
	/**
	 * One vector reused on every update instead of a new one per frame.
	 */
	private SimpleVector position = SimpleVector.a();
	private WayPoint[] wayPoints;

	private void updateScore() {
		scoreComponent.updateSection(raceData.startPosition, wayPoints, position);
	}

	private void updateScoreTime(long delta) {
		scoreComponent.advanceTime(delta);
	}

	private void applyPosition() {
		modelComponent.position(position);
	}

	@Override
	public void reset() {
		// Re-enables the system, which may have been disabled, before resetting the score state.
		enable();
		scoreComponent.reset();
	}

	@Override
	public void update(long ms) {
		if (isEnable()) {
			// Both calls share the position vector, and the model component gets it before
			// updateSection uses it.
			applyPosition();
			updateScore();
			updateScoreTime(ms);
		}
	}

	TimingScoreSystem(NormalRace race) {
		super(race.getGameContext());
		AssertUtil.assertNotNull(race);
		this.raceData = (TimingRaceData) race.getNormalRaceData();
		AssertUtil.assertNotNull(raceData);
		this.scoreComponent = (ScoreComponent) (raceData.playerCar
				.getComponent(ComponentType.SCORE));
		scoreComponent.setCurrentSection(raceData.playerIndex);
		this.modelComponent = ((ModelComponent) (raceData.playerCar
				.getComponent(ComponentType.MODEL3D)));
		this.wayPoints = raceData.getWayPoints();
	}
}
