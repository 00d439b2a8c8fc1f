/*
 * One phase of a boss fight. It holds the boss's skill list, a hit-point floor that ends the
 * phase, and a small state machine driven by the STAGE enum. The caller runs onInit first, which
 * fetches the shared BossFightData and the boss's model and AI, then onEnter, then onUpdate every
 * frame; onReset and resetSkill rewind the skills. While RUNNING, onUpdate advances every skill,
 * starts them in rotation after a cooldown, and calls onExit once the boss's hp drops to mMinHp.
 * In ESCAPE it slides the boss away and finally marks it killed.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;

public class BossStage implements Serializable {
    private static final long serialVersionUID = 1L;
    
    protected BossFightData mRaceData;
    
    protected int mId;
    /**
     * The phase ends when the boss AI's hp is at or below this value; a value of 0 or less makes
     * isFinalStage true.
     */
    protected int mMinHp;
    
    protected BossAiBase mBossAi;
    protected ModelComponent mBossModel;
    protected ArrayList<BossSkillBase> mSkills = new ArrayList<BossSkillBase> ();
    
    protected long mCurrentTime;
    protected long mEnterTime;
    protected long mExitTime;
    
    /**
     * Milliseconds that must accumulate in mSkillColdDown before another skill may start;
     * setSKILL_COLD_DOWN can change it.
     */
    protected long SKILL_COLD_DOWN = 10000;
    protected long mSkillColdDown;
    protected BossSkillBase mCurrentSkill = null;
    
    protected String mStageConversation;
    
    
    /**
     * The escape lasts 4000 ms, and over that time the per-frame step along z grows linearly up to
     * ESCAPE_DISTANCE.
     */
    protected final long ESCAPE_TIME = 4000;
    protected long mEscapeCur;
    protected final float ESCAPE_DISTANCE = 2000;
    
    /**
     * Set in onInit from Util.isLastMapCleared; subclasses read it to decide whether to show the
     * phase conversation.
     */
    protected boolean mShowBossfightDialog;
    
    
    public static enum STAGE{
        /**
         * 初始
         */
        NONE,
        /**
         * 进入
         */
        ENTERING,
        /**
         * 运行主阶段逻辑
         */
        RUNNING,
        /**
         * 结束之前播放 退出动画
         */
        EXITING,
        /**
         * 退出动画播放完成，待切换到下一阶段
         */
        READY_TO_EXIT,
        /**
         * 游戏胜利， BOSS逃跑中
         */
        ESCAPE,
    }
    
    /**
     * Index of the last skill started by the rotation; the next search begins one past it.
     */
    protected int mUsedSkillNum;
    
    protected STAGE mCurrentStage;
    
    public void addSkill(BossSkillBase skill) {
        mSkills.add(skill);
    }
    
    public BossSkillBase getCurrentSkill() {
        return mCurrentSkill;
    }

    public int getId() {
        return mId;
    }

    public int getMinHp() {
        return mMinHp;
    }
    
    public ArrayList<BossSkillBase> getSkills() {
        return mSkills;
    }
    
    public STAGE getStage() {
        return mCurrentStage;
    }
    
    public String getStageConv() {
        return mStageConversation;
    }
    
    public boolean isFinalStage() {
        return mMinHp <= 0;
    }
    
    public boolean isUsingSkill() {
        return mCurrentSkill != null && mCurrentSkill.isInProgress();
    }
    
    public void onDestroy() {
        for(int i = 0; i < mSkills.size(); i++) {
            mSkills.get(i).onDestroy();
        }
    }
    
    public void onEnter() {
        mCurrentStage = STAGE.RUNNING;
        
    }
    
    public void onEscape() {
        // Stops the race timer and rewinds all skills before the boss starts running away.
        mRaceData.setUpdateRaceTime(false);
        resetSkill();
        mCurrentStage = STAGE.ESCAPE;
    }

    public void onExit() {
        mCurrentStage = STAGE.READY_TO_EXIT;
    }

    
    public void onHit() {
        
    }
    
    
    public void onInit(RaceData dat) {
        
        // Takes the race data from GameInterface's race rather than from the argument, so that
        // data must be a BossFightData or the cast throws.
        mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
        
        mBossModel = (ModelComponent) mRaceData.bossCar.getComponent(ComponentType.MODEL3D);
        mBossAi = (BossAiBase) dat.bossCar.getComponent(ComponentType.AI);
        
        mShowBossfightDialog = Util.isLastMapCleared();
        for(int i = 0; i < mSkills.size(); i++) {
            mSkills.get(i).onInit(mRaceData);
        }

    }
    
    public void onReset() {
        
        mEscapeCur = 0;
        mSkillColdDown = 0;
        mCurrentSkill = null;
        for(int i = 0; i < mSkills.size(); i++) {
            mSkills.get(i).onReset();
        }
        mUsedSkillNum = 0;
    }

    public void onUpdate(long elapsedTime) {
        
        // Nothing advances while paused or outside the START and PRESTART race states, so the
        // cooldown and escape timers freeze too.
        if( mRaceData.isPaused()) {
            return;
        }
        if(!(GameInterface.getInstance().getRace().getCurrentState() == Race.State.START)
         && !(GameInterface.getInstance().getRace().getCurrentState() == Race.State.PRESTART)){
            return; 
        }
        
        if(mCurrentStage == STAGE.RUNNING) {
            // The cooldown counts full elapsed time even while SLOW_TIME is active.
            mSkillColdDown += elapsedTime;
            
            for(int i = 0; i < mSkills.size(); i++) {
                long skillTime = elapsedTime;
                // With SLOW_TIME, skills see a fifth of the frame time; for example, 50 ms becomes
                // 10 ms.
                if(CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)) {
                    skillTime = (long) (elapsedTime * 0.2);
                }
                mSkills.get(i).onUpdate(skillTime);
            }
            
            
            //按顺序轮流释放技能
            if(mSkillColdDown > SKILL_COLD_DOWN) {
                boolean b = false;

                // The first time the cooldown expires, skill 0 is taken only so isUseSkill can be
                // queried; this needs at least one skill in the list.
                if(mCurrentSkill == null) {
                    mCurrentSkill = mSkills.get(0);
                }
                if(!mCurrentSkill.isUseSkill()) {
                    // Searches forward from the skill after the last one used, then wraps to 0
                    // below. With three skills and mUsedSkillNum 0, index 1 and then 2 are tried
                    // first; if neither canStart, indexes 0, 1 and 2 are tried in order.
                    for(int i = mUsedSkillNum + 1; i < mSkills.size(); i++) {
                        if(mSkills.get(i).canStart()) {
                            mUsedSkillNum = i;
                            b = true;
                            break;
                        }
                    }
                    if(!b) {
                        for(int i = 0; i < mSkills.size(); i++) {
                            if(mSkills.get(i).canStart()) {
                                mUsedSkillNum = i;
                                b = true;
                                break;
                            }
                        }
                    }
                    // If no skill can start, the cooldown is not reset, so the search repeats on
                    // every later frame.
                    if(b) {
                        
                        mCurrentSkill = mSkills.get(mUsedSkillNum);
                        mCurrentSkill.use();
                        mSkillColdDown = 0;
                    }
                }
                
                
            }
        }
        
        // Because this check comes after the skill step, a skill can still be started on the frame
        // the hp threshold is reached.
        if(mCurrentStage == STAGE.RUNNING && mBossAi.getHp() <= mMinHp) {
            
            //退出阶段
            onExit();
        }
        //逃跑阶段，boss逃离画面，直到消失
        if(mCurrentStage == STAGE.ESCAPE) {
            mEscapeCur += elapsedTime;
            // msTmpVec_0 is a shared scratch vector, so it is filled immediately before being
            // passed to translate.
            SimpleVector vec = BossAiBase.msTmpVec_0;
            // The step grows with time: at mEscapeCur 2000 the boss moves 1000 units that frame,
            // and at 4000 it moves 2000.
            vec.set(0, 0, ESCAPE_DISTANCE * mEscapeCur/ESCAPE_TIME);
            mBossModel.translate(vec);
            
            if(mEscapeCur > ESCAPE_TIME) {
                // After 4000 ms the boss is forced dead: hp is set to -1, both kill callbacks run,
                // its stage link is cleared and play is stopped.
                mBossAi.setHp(-1);
                mBossAi.onKilling();
                mBossAi.onKilled();
                mBossAi.mCurrentStage = null;
                mBossAi.setSartPlay(false);
            }
            // Repeated on every escape frame, including the frame on which the kill calls above
            // run.
            mBossAi.stopShoot();
        }
        
    }
    
    public void resetSkill() {
        for(int i = 0; i < mSkills.size(); i++) {
            mSkills.get(i).onReset();
        }
    }

    public void setId(int stage) {
        this.mId = stage;
    }

    public void setMinHp(int hp) {
        this.mMinHp = hp;
    }
    
    /**
     * Replaces the 10000 ms default cooldown.
     */
    public void setSKILL_COLD_DOWN(long time) {
        SKILL_COLD_DOWN = time;
    }
    
    public void setStageConv(String conversation) {
        mStageConversation = conversation;
    }
}
