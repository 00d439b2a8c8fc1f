/*
 * Abstract finish logic that runs only while the race is in START or FINISHING. In START, a
 * subclass's isFinishing decides when the player has finished; the player's speed at that moment
 * is captured and notification 3502 is sent. In FINISHING, isFinished slows the player linearly
 * over FINISHING_TIME and sends 3503 once that time has passed. onFinished then stops all audio
 * and posts a restart.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.audio.MusicManager;
import com.mz.jpctl.audio.SoundEffectManager;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.State;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.util.GameTaskPoster;

public abstract class RaceFinishController extends RaceSystem {
	// 终点过后完全停止的时间
	public static final long FINISHING_TIME = 3000L;

	protected Race mRace;
	protected ScoreComponent mPlayerScore;

	public MoveComponent mPlayerMove;

	private int mObtainedFragmentID = -1;
	private long mFinishingTime;
	private float mFinishSpeed;

	public RaceFinishController(Race race) {
		super(race.getGameContext());
		mRace = race;
		mPlayerMove = (MoveComponent) mRace.getRaceData().playerCar
				.getComponent(ComponentType.MOVE);
		mPlayerScore = (ScoreComponent) mRace.getRaceData().playerCar
				.getComponent(ComponentType.SCORE);
		GameInterface.saveProgress();
	}

	@Override
	protected final boolean canUpdate(State state) {
		return state == State.START || state == State.FINISHING;
	}

	protected abstract boolean isFinishing(long tpf);

	/**
	 * Accumulates frame time and scales the captured speed by the remaining fraction; with a
	 * finish speed of 60, the speed is 30 after 1500 ms and 0 at 3000 ms.
	 */
	protected final boolean isFinished(long tpf) {
		mFinishingTime += tpf;
		float f = (FINISHING_TIME - mFinishingTime) / (float) FINISHING_TIME;
		mPlayerMove.setSpeed(f * mFinishSpeed);
		if (mFinishingTime >= FINISHING_TIME) {
			return true;
		} else {
			return false;
		}
	}

	private void showFinishView() {
		MusicManager.getInstance().stop();
		SoundEffectManager.getInstance().stopAll();
		GameTaskPoster.postRestart();
	}

	@Override
	public void reset() {
		super.reset();
		EngineHelper.CameraHolder.reset();
		// Zeroing the timer lets the next deceleration start again from the full captured speed.
		mFinishingTime = 0;
		mObtainedFragmentID = -1;
	}

	@Override
	protected void onFinishing() {

	}

	@Override
	protected void onFinished() {
		EngineHelper.handler.sendEmptyMessage(3412);
		GameLauncher.notifyObjects(4300, null);
		showFinishView();
	}

	@Override
	public void update(long tpf) {
		switch (mRace.getCurrentState()) {
		case START:
			if (isFinishing(tpf)) {
				mFinishSpeed = mPlayerMove.getSpeed();
				GameLauncher.notifyObjects(3502, null);
			}
			break;
		case FINISHING:
			if (isFinished(tpf)) {
				GameLauncher.notifyObjects(3503, null);
			}
			break;
		default:
			break;
		}
	}

}
