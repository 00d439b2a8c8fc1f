/*
 * Keeps, for each AI car in the order of the cars array, its score and move components, plus the
 * player's score and a rubber-band helper, alongside a busy flag that isIdle reports and clearBusy
 * clears.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ScoreComponent;

public class AiGroupState {
	private RubberBandAi rubberBand;
	private int carCount;
	private boolean busy;
	private ScoreComponent playerScore;
	private ScoreComponent[] carScores;
	private MoveComponent[] carMoves;

	/**
	 * Components are looked up once here; every car and the player car must carry SCORE
	 * components, and the cars MOVE components, for the casts to yield them.
	 */
	public AiGroupState(Entity[] cars, Entity playerCar,
			RubberBandAi rubberBandHelper) {
		this.rubberBand = rubberBandHelper;
		this.carCount = cars.length;
		this.carScores = new ScoreComponent[this.carCount];
		this.carMoves = new MoveComponent[this.carCount];
		for (int i = 0; i < this.carCount; i++) {
			this.carScores[i] = ((ScoreComponent) cars[i]
					.getComponent(ComponentType.SCORE));
			this.carMoves[i] = ((MoveComponent) cars[i]
					.getComponent(ComponentType.MOVE));
		}
		this.playerScore = ((ScoreComponent) playerCar
				.getComponent(ComponentType.SCORE));
	}

	public boolean isIdle() {
		return !this.busy;
	}

	public void clearBusy() {
		this.busy = false;
	}
}
