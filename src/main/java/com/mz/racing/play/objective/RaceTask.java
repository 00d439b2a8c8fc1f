/*
 * Race system that owns the level's objective, which it fetches, binds to the race and restarts
 * before start. It updates the objective only in the START and FINISHING states and finishes it
 * when the race ends. Every registered report SDK is told when the level starts and when it
 * completes or fails, and the star result comes from the objective. When the level has no
 * objective, the race counts as a success with three stars. A static factory maps configured task
 * names to objective instances.
 */
package com.mz.racing.play.objective;

import com.mz.jpctl.debug.DebugLog;
import com.mz.racing.config.SdkConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.stats.RandomEncounterStats;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.ReportManager;

/**
 * 关卡检测系统。
 */
public class RaceTask extends RaceSystem {

    /**
     * The task name is read once here and used in every report.
     */
    public RaceTask(Race race){
        super(race.getGameContext());
        mRace = race;
        mCompleted = false;
        mTaskName = GameStatsHelper.raceName();
    }

    /**
     * Matching is exact and case-sensitive. Null, empty or unknown names throw a RuntimeException
     * instead of returning null, so a name must be one of these eighteen keys, with no surrounding
     * spaces.
     */
    public static ConfigurableTask createTask(String name){
        RaceObjective objective;
        if(name == null || name.equals("")){
            throw new RuntimeException("当前关卡Task名字为空");
        }else if(name.equals("timeToDestroy")){
            objective = new TimedDestroyTask();
        }else if(name.equals("timeToDestroyGoldCarrier")){
            objective = new GoldCarrierDestroyTask();
        }else if(name.equals("timeToFinish")){
            objective = new FinishTask();
        }else if(name.equals("timeToKill")){
            objective = new BossKillTask();
        }else if(name.equals("timeInCombo")){
            objective = new ComboTimeTask();
        }else if(name.equals("timeToComboAccrued")) {
            objective = new ComboTask();
        }else if(name.equals("timeToGetCoin")) {
            objective = new CoinTask();
        }else if(name.equals("timeToSurvive")) {
            objective = new BossSurviveTask();
        }else if(name.equals("timeToFly")){
            objective = new FlyTask();
        }else if (name.equals("byRanking")){
            objective = new RankingTask();
        }else if (name.equals("byRankingOne")){
            objective = new RankFirstTask();//排名第一
        }else if (name.equals("byEliminate")){
            objective = new EliminateTask();
        }else if (name.equals("beingHit")){
            objective = new BeingHitTask();
        }else if (name.equals("alwaysThree")){
            objective = new AlwaysThreeTask();
        }else if (name.equals("escapeCop")){
            objective = new EscapeCopTask();
        }else if (name.equals("avoidCollisions")){
            objective = new CollisionTask();
        }else if (name.equals("breakShield")){
            objective = new BreakShieldTask();
        }else if (name.equals("killBoss")){
            objective = new KillBossTask();
        }else {
            throw new RuntimeException("未找到合适Task(确认名字首尾不包含空格):"+name);
        }
        return objective;
    }

    /**
     * Static, so the type can be read without an instance; getType returns the same value.
     */
    public static ESystemType systemType() {
        return ESystemType.ETaskSystem;
    }

    @Override
    public ESystemType getType() {
        return systemType();
    }

    public RaceObjective getCondition() {
        return mCondition;
    }

    public void setCompleted(boolean b) {
        this.mCompleted = b;
    }

    /**
     * Clears the finishing, completion and fail-reason state but keeps mCondition; a new objective
     * is fetched only in onPreStart.
     */
    @Override
    public void reset() {
        super.reset();
        mIsFinishing = false;
        mCompleted = false;//任务完成标记
        mFailReason = null;
    }

    @Override
    public void onDestroy() {
        if(mCondition != null){
            mCondition.releaseRefs();
        }
    }

    /**
     * Updates run only while the race is started or finishing.
     */
    @Override
    protected boolean canUpdate(Race.State state) {
        return state == Race.State.START || state == Race.State.FINISHING;
    }

    // 更新任务
    @Override
    public void update(long elapsedTime) {
        // mCondition must be non-null here; it is set in onPreStart, which onStart calls again if
        // it is still null.
        mCondition.update(elapsedTime);
    }

    /**
     * Called from onFinished. On a pass, finishLevel goes to every SDK type in
     * SdkConfig.reportSdkTypes. On a fail, failLevel receives the reason from setFailReason, or
     * the objective's title when none was set. The random-encounter stat is reported only while
     * Util.isPaused() is true.
     */
    protected void reportResult() {
        if(mCondition.isPassed()){
            DebugLog.log("XZhJ", mTaskName + " completed.");
            for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).levelReporter.finishLevel(mTaskName);
            }
            if (Util.isPaused()) {
                GameStatsHelper.report(getGameContext().getContext(), new RandomEncounterStats("完成"));
            }
        }else {
            for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
                ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).levelReporter.failLevel(mTaskName, mFailReason != null ? mFailReason : mCondition.getTitle());
            }
            if (Util.isPaused()) {
                GameStatsHelper.report(getGameContext().getContext(), new RandomEncounterStats("失败"));
            }
        }
    }

    public boolean isCompleted() {
        return mCompleted;
    }

    /**
     * mRewardMapSuccess is true unless the objective's star is EInvalid, and always true with no
     * objective.
     */
    @Override
    protected void onFinishing() {
        super.onFinishing();
        mIsFinishing = true;

        //保存关卡是否成功完成
        if (mCondition != null) {
            PlayerInfo.getInstance().mRewardMapSuccess = mCondition.getStar() != LevelManager.EStar.EInvalid;
        } else {
            PlayerInfo.getInstance().mRewardMapSuccess = true;
        }
    }

    /**
     * With no objective, three stars are recorded and the next level is unlocked here; otherwise
     * only finish() is called on the objective.
     */
    @Override
    protected void onFinished() {
        if(mCondition != null){
            mCondition.finish();
        }else {
            GameInterface.getInstance().getCurrentModelSave().recordStars(3);
            GameInterface.getInstance().getCurrentLevel().unlockNextLevel();
        }
        reportResult();
    }

    /**
     * The challenge is re-fetched on every call. When it is null, onStart calls this again, so
     * startLevel is reported a second time if onPreStart had already run.
     */
    @Override
    protected void onPreStart() {
        mCondition = GameInterface.getInstance().getCurrentLevel().getChallenge();
        if(mCondition != null){
            mCondition.bindRace(mRace);
            mCondition.restart();        //游戏开始
        }
        DebugLog.log("Report", mTaskName + " begin.");
        for (int i = 0; i < SdkConfig.reportSdkTypes.size(); i++) {
            ReportManager.getInstance(SdkConfig.reportSdkTypes.valueAt(i)).levelReporter.startLevel(mTaskName);
        }
    }

    /**
     * Fallback for when onPreStart left mCondition null.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(mCondition == null){
            onPreStart();
        }
    }


    //主动结束任务
    public void stopTask(){
        // Acts only through the objective's recordHit; mCondition must be non-null.
        mCondition.recordHit();
    }

    /**
     * Returns EInvalid whenever mCompleted is true; otherwise it returns the objective's star, or
     * EThree with no objective. After setCompleted(true), it therefore always reports EInvalid.
     */
    public LevelManager.EStar getStar() {
        LevelManager.EStar result = LevelManager.EStar.EInvalid;
        if(!mCompleted){
            if(mCondition != null){
                result = mCondition.getStar();
            }else {
                result = LevelManager.EStar.EThree;
            }
        }
        return result;
    }

    protected RaceObjective mCondition;//关卡达到条件
    protected boolean mCompleted;//任务目标是否完成
    protected Race mRace;
    protected boolean mIsFinishing;//关卡是否进入结束状态
    protected String mTaskName;//任务名称，用于上报
    /**
     * When set, the reason replaces the objective title in the failLevel report; reset clears it.
     */
    public void setFailReason(String reason){
        mFailReason = reason;
    }
    protected String mFailReason;//任务失败原因，用于上报
}
