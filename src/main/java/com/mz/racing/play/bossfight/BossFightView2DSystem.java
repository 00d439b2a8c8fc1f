/*
 * Drives the boss-fight HUD from game state on every update. It posts an int pair, shows a combo
 * tip when the player's hit streak grows, and posts the remaining race time. The time is posted at
 * most once every 200 ms, and only when the boss-fight data says time is shown.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

public class BossFightView2DSystem extends RaceSystem{
	private int mlastHitNumber;
	  private int hitnumberCurrent;
	protected ScoreComponent mPlayerScore;
	protected RaceContext mRaceContext;
	protected BossFightData mBossFightData;
	    /**
	     * Both the score component and the race data are fetched once. The race data must be a
	     * `BossFightData`, or the cast throws.
	     */
	    public BossFightView2DSystem(Race race) {
	        super(race.getGameContext());
	        mPlayerScore = (ScoreComponent) (race.getRaceData().playerCar
				.getComponent(ComponentType.SCORE));
        mRaceContext = race.getRaceContext();
        mBossFightData = ((BossFightData) race.getRaceData());
	    }

	    @Override
	    public void reset() {
	    	// `mPreTime` of -1 makes the first remaining time after a reset count as new, unless
	    	// it is exactly -1.
	    	mPreTime = -1;
	    	mUpdateTimeInter = 0;
	    }

	    @Override
	    public void update(long interval) {
	    	
	    	GameTaskPoster.postIntPair(-1,-1);
	            updateSeriesHitNum();
	    	
	    	updateTime(interval);
	    	
	    }
	    
	    /**
	     * A tip appears only when the streak rose since the last frame and is not zero. For
	     * example, 2 to 3 shows a tip for 3, while 3 to 0 resets silently and a later 0 to 1 shows
	     * a tip again.
	     */
	    public void updateSeriesHitNum(){
	        
	        mlastHitNumber = hitnumberCurrent;
	        hitnumberCurrent = mPlayerScore.getStreak();
	        if (hitnumberCurrent == 0 || mlastHitNumber >= hitnumberCurrent) return;
	        SeriesActionTipsManager.getInstance().showTips(SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR ,hitnumberCurrent);
	    }
	    protected final long TIME_UPDATE_INTER = 200;
	    protected long mUpdateTimeInter = 0;
	    protected int mPreTime = -1;
	    /**
	     * Remaining time is the total race time minus the timer. For example, 60000 - 12345 =
	     * 47655 is posted as the first argument. If the value has not changed, the interval is not
	     * cleared, so the next change is posted immediately.
	     */
	    protected void updateTime(long dt){
	    	if(mBossFightData.isShowRaceTime()){
	    	long time = mRaceContext.timer.time;
	    	
        	long temp = mBossFightData.getTotalRaceTime() - time;
            mUpdateTimeInter += dt;
			if (mUpdateTimeInter >= TIME_UPDATE_INTER && mPreTime != temp){
            	mPreTime = (int) temp;
            	GameTaskPoster.postLongInt((long)mPreTime, 0);
            	mUpdateTimeInter = 0;
            }
	    	}
		}
}
