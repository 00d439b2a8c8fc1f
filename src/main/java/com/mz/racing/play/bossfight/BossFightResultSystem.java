/*
 * RaceFinishController polls isFinishing every step, and the fight ends once it returns true.
 * GameInterface's finished and loaded flags pass back the player's answer to an offer. finished
 * marks that an answer arrived and loaded tells which answer it was; both are cleared as soon as
 * they are read. isFirstAddTime records whether an add-time offer is waiting, and switches between
 * sending a new offer and reading its answer.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceStats;
import com.mz.racing.play.normalrace.RaceFinishController;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.util.GameTaskPoster;
import com.mz.racing.view2d.game.GameViewManager;

/**
 * Ends a boss fight by time limit when the race shows a timer and may add time. Otherwise it ends
 * when the task condition completes. Either way it ends when the player is down and not revived.
 */
public class BossFightResultSystem extends RaceFinishController
{
    protected RaceStats mTaskInfo;
    protected BossFightData mRaceData;
    
    /**
     * The task whose completion ends the fight when no time limit applies.
     */
    private RaceTask mTaskSys;
    
    /**
     * True while no add-time offer is waiting. It also enables the first branch, which reads a
     * relive answer.
     */
    private boolean isFirstAddTime = true;
    
    public BossFightResultSystem(Race race,RaceTask task) {
        super(race);
        mRaceData = (BossFightData)race.getRaceData();
        mTaskSys = task;
        mTaskInfo = mRace.getRaceContext().timer;
    }
    
    @Override
    protected boolean isFinishing(long timeStep)
    {
        boolean isOver = false;
        
        // A waiting answer is read only once, because both flags are cleared. The fight ends when
        // loaded was false.
        if(isFirstAddTime && GameInterface.getInstance().isFinished())
        {
            // The answer to the relive offer when the player went down.
            GameInterface.getInstance().setFinished(false);
            isOver = !GameInterface.getInstance().isLoaded();
            GameInterface.getInstance().setLoaded(false);
        }else if(mRaceData.isShowRaceTime() && mRaceData.canAddTime())
        {
            // On the first step after the total race time is exceeded, messages 40 and 3400 are
            // sent and the offer is marked as waiting. Later steps do nothing until finished is
            // set.
            if(mTaskInfo.time > mRaceData.getTotalRaceTime())
            {
            	if(isFirstAddTime){
                    Message msg = Message.obtain();
                    msg.what = 40;
                    GameViewManager.getInstance().handler.sendMessage(msg);
                    EngineHelper.handler.sendEmptyMessage(3400);
                    isFirstAddTime = false;
            	}else{
                    if(GameInterface.getInstance().isFinished()){
                        GameInterface.getInstance().setFinished(false);                        
                        // An accepted offer resets the controller and its task condition, zeroes
                        // race time and timer, and posts -1 and a pair of falsehoods. A declined
                        // offer ends the fight straight away.
                        if(GameInterface.getInstance().isLoaded()){
                            GameInterface.getInstance().setLoaded(false);
                            reset();
                            mRace.getRaceContext().setRaceTime(0L);
                            mTaskInfo.time = 0;
                            GameTaskPoster.postInt(-1);
                            GameTaskPoster.postBoolBool(false, false);
                            isFirstAddTime = true;
                        }else{
                            GameInterface.getInstance().setLoaded(false);
                            isFirstAddTime = true;
                            return true;
                        }
		            }
            	}
            }
        }else
        {
            // Outside the time-limit mode, the fight ends exactly when the task reports
            // completion.
            isOver = mTaskSys.isCompleted();
        }
        
        return isOver;
    }
    
    @Override
    protected void onFinished()
    {
        super.onFinished();
    }
    
    @Override
    public void reset(){
        super.reset();
        // Each step is null-guarded, so resetting works even without a task or condition.
        if(mTaskSys != null){
        	if(mTaskSys.getCondition() != null){
        		mTaskSys.getCondition().restart();
        	}
        }
    }
}
