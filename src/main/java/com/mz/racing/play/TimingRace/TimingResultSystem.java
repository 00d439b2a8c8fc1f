/*
 * Ends a timing race either when the player reaches the finishing section or when the elapsed time
 * reaches the limit. isFinishing adds each frame's delta to elapsedTime. When time runs out, it
 * either restarts the race, or sends result messages and waits on GameInterface's finished and
 * loaded flags before resetting or restarting. A collision reported by TimingPlustimeHandler puts
 * the clock back to the full limit. After each update, time left is written into the race context
 * for the HUD to read.
 */
package com.mz.racing.play.TimingRace;

import android.os.Message;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.RaceFinishController;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.game.GameViewManager;

public class TimingResultSystem extends RaceFinishController {

	protected EffectComponent effect;
	protected TimingRaceData raceData;
	protected long elapsedTime;
	protected NormalRace race;

	protected TimingResultSystem(NormalRace race, long timeLimit) {
		super(race);

		this.raceData = (TimingRaceData) race.getNormalRaceData();
		this.effect = (EffectComponent) raceData.playerCar
				.getComponent(ComponentType.EFFECT);

		this.race = race;
		// Publishing time left here gives readers a value before the first update; with
		// elapsedTime at 0 it equals the full limit.
		this.race.getRaceContext().setTimeLeft(getTimeLeft());
	}

	protected long getTimeLeft() {
		// Clamped at zero: a limit of 60000 with elapsedTime 61500 gives -1500, which is returned
		// as 0.
		long v = raceData.createAccObjects() - elapsedTime;
		if (v < 0)
			return 0L;
		return v;
	}

	protected void restartRace() {
		GameTaskPoster.postInt(-1);
		GameTaskPoster.postBoolBool(false, false);
		effect.layer = 1;
		GameTaskPoster.postLongInt(0, 0);
		mPlayerScore.score = 0;
		GameTaskPoster.postIntPair(-1, mPlayerScore.score);
		Thread.yield();
	}

	private boolean awaitingResult = true;

	@Override
	protected boolean isFinishing(long delta) {
		// Reaching the section equal to playerIndex ends the race at once, without looking at the
		// clock.
		if (mPlayerScore.getLastSection() == raceData.playerIndex) {
			GameTaskPoster.postInt(-1);
			effect.layer = 1;
			GameTaskPoster.postIntPair(-1, mPlayerScore.score);
			Thread.yield();
			return true;
		} else {
			elapsedTime += delta;
			if (elapsedTime >= raceData.createAccObjects()
					&& !TimingPlustimeHandler.collided) {
				RaceTask rs = SystemManager.getInstance().getRaceTask();
				// A task with a valid star that is not continuous ends through restartRace
				// straight away.
				if (rs.getCondition().getStar() != EStar.EInvalid && rs.getCondition().isContinuous() == false) {
					restartRace();
					return true;
				} else {
					effect.layer = 1;
					// There are two phases. The first pass sends messages 40 and 3400 once. Later
					// passes poll GameInterface until finished is set; then, if loaded, the system
					// resets and keeps going, otherwise the race restarts and ends.
					if (awaitingResult) {
						Message msg = Message.obtain();
						msg.what = 40;
						GameViewManager.getInstance().handler
								.sendMessage(msg);
						EngineHelper.handler
								.sendEmptyMessage(3400);
						awaitingResult = false;
					} else {
						if (GameInterface.getInstance().isFinished()) {
							GameInterface.getInstance().setFinished(false);
							if (GameInterface.getInstance().isLoaded()) {
								awaitingResult = true;
								GameInterface.getInstance().setLoaded(false);
								reset();
								race.getRaceContext().setRaceTime(0);

								GameTaskPoster.postInt(-1);
								GameTaskPoster.postBoolBool(false, false);
								if (GameInterface.getInstance().getRaceState().type == Race.RaceType.ELIMINATE
										|| GameInterface.getInstance().getRaceState().type == Race.RaceType.TIMING) {
									GameTaskPoster.postBoolFloat(false, -1);
								}
							} else {
								awaitingResult = true;
								GameInterface.getInstance().setLoaded(false);
								// A continuous task loses its star before the restart, so the next
								// timeout goes through this waiting path again.
								if (rs.getCondition().isContinuous()) {
									rs.getCondition().setStar(EStar.EInvalid);
								}
								restartRace();
								return true;
							}
						}
					}
				}
			} else if (TimingPlustimeHandler.collided) {
				GameTaskPoster.postInt(-1);
				GameTaskPoster.postBoolBool(false, false);
				effect.layer = 1;
				elapsedTime = 0;
				GameTaskPoster.postLongInt(getTimeLeft(), 0);
				TimingPlustimeHandler.collided = false;
			}
		}
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		elapsedTime = 0L;
		race.getRaceContext().setTimeLeft(getTimeLeft());
	}

	@Override
	public void update(long ms) {
		super.update(ms);
		// Refreshed after the base update so that the HUD reads the time left for this frame's
		// elapsedTime.
		race.getRaceContext().setTimeLeft(getTimeLeft());
		GameTaskPoster.postIntPair(-1, mPlayerScore.score);
	}
}
