/*
 * Base for race objectives that turn live race counters into a star grade and settle the result
 * into the level save. The expected order is parseAttributes from the level XML, bindRace to cache
 * the race timer and the player's score component, update on each frame, and then finish. finish
 * settles once, marks the task finished and drops the cached references; restart resets the state.
 */
package com.mz.racing.play.objective;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceStats;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import org.xmlpull.v1.XmlPullParser;

public abstract class RaceObjective extends ConfigurableTaskBase{
	protected RaceStats raceStats;
	protected ScoreComponent scoreComponent;
	// 重新开始时重置
	protected boolean passed;
	// 重新开始时重置
	protected boolean finished;
	// 重新开始时重置，默认为false
	protected boolean perfect;
	protected String taskId;
	protected String title = "";
	protected String description = "";
	protected String maxText = "";
	protected EStar defaultStar;
	protected int progress;
	// 默认为true
	protected boolean continuous;
	protected boolean failOnHit = false;
	protected boolean failed = false;
	// 重新开始时重置为invalid
	protected EStar star;
	protected String progressText;
	
	public RaceObjective() {
		continuous = true;
		// -1 differs from any real count, so the first update in a subclass always writes
		// progressText.
		progress = -1;
		defaultStar = EStar.ETwo;
		star = EStar.EInvalid;
		progressText = "";
	}
	
	public abstract int getTargetId();
	
	public void update(long deltaTime) {
	}
	
	public void bindRace(Race race) {
		raceStats = race.getRaceContext().timer;
		scoreComponent = (ScoreComponent) race.getRaceData().playerCar.getComponent(ComponentType.SCORE);
	}
	
	public void setStar(EStar star) {
		this.star = star;
	}
	
	@Override
	public void parseAttributes(XmlPullParser parser) {
	}
	
	public EStar getStar() {
		return star;
	}
	
	protected String describeProgress() {
		return taskId;
	}
	
	protected void evaluateStar() {
	}
	
	public boolean isOptional() {
		return false;
	}
	
	public boolean isPerfect() {
		return perfect;
	}
	
	public boolean isFailed() {
		return failed;
	}
	
	public String getTaskId() {
		return taskId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getProgressText() {
		return progressText;
	}
	
	public String getMaxText() {
		return maxText;
	}
	
	public boolean isPassed() {
		return passed;
	}
	
	public void recordHit() {
		raceStats.hitCount ++;
	}
	
	/**
	 * Stars count down with the ordinal: ordinal 0 gives 3 and ordinal 2 gives 1. settleResult
	 * treats a count above 0 as a pass.
	 */
	public int getStarCount() {
		return 3 - getStar().ordinal();
	}
	
	public void restart() {
		resetState();
	}
	
	public void finish() {
		if (!finished) {
			completeTask();
		}
	}
	
	/**
	 * finished is set before releaseRefs, so later getStar calls in subclasses skip evaluateStar
	 * and do not read the cleared fields.
	 */
	protected void completeTask() {
		settleResult();
		finished = true;
		releaseRefs();
	}
	
	public void releaseRefs() {
		raceStats = null;
		scoreComponent = null;
	}
	
	/**
	 * A first boss challenge while paused passes outright. If the game view exists and racing is
	 * still on, a paused game clears the star and fails, and otherwise zero stars are recorded,
	 * with a missing save throwing. In every other case the star is graded: while paused this only
	 * decides pass or fail. An unpaused finish also records the count in the save, flags perfect
	 * on a first three-star result, and either unlocks the next level or stores the fail reason.
	 */
	protected void settleResult() {
		// 第一次挑战Boss中
		if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isPaused()) {
			passed = true;
		}else{
			ModelSave save = GameInterface.getInstance().getCurrentModelSave();
			if (GameViewManager.isCreated() && SystemManager.getInstance().isRacing()) {
				if (Util.isPaused()) {
					star = EStar.EInvalid;
					passed = false;
				}else{
					if (save == null) {
						throw new RuntimeException("Current map don't have save!!!");
					}
					save.recordStars(0);
				}
			} else {
				if (Util.isPaused()) {
					getStar();
					passed = 3 - star.ordinal() > 0;
					if (!passed) {
						SystemManager.getInstance().getRaceTask().setFailReason(describeProgress());
					}
				} else {
					int starCount = 3 - getStar().ordinal();
					passed = starCount > 0;
					if (save != null) {
						if (starCount == 3 && save.getMaxStar() < starCount) {
							perfect = true;
						}
						save.recordStars(starCount);
						if (passed) {
							GameInterface.getInstance().getCurrentLevel().unlockNextLevel();
						}else{
							SystemManager.getInstance().getRaceTask().setFailReason(describeProgress());
						}
					}
				}
			}
		}
	}
	
	public void resetState() {
		finished = false;
		passed = false;
		perfect = false;
		star = EStar.EInvalid;
		defaultStar = EStar.ETwo;
		progress = -1;
		// raceStats must be bound here; releaseRefs sets it to null, so bindRace has to run again
		// before a restart after finish.
		raceStats.reset();
	}
	
	public boolean isContinuous() {
		return continuous;
	}
}
