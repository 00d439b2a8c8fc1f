/*
 * First phase of the final boss, adding an entry and an exit sequence to BossStage. On entry the
 * boss glides in for 4000 ms. At 2000 ms it raises the flag that starts BossStageCameraSystem, and
 * while that camera runs this update returns early, so the entry clock and the base update wait
 * for it. When entry ends the race stays paused until startRace runs, either directly or from the
 * conversation callback. On exit the stage object gets twelve staggered explosions under looping
 * smoke, then the phase becomes READY_TO_EXIT.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.bossfight.BossFightData.FIGHT_STAGES;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 最终BOSS登场阶段1
 */
public class FinalBoss_Stage1 extends BossStage {
    protected String mStageModelName = "stage_1";
    /**
     * The entry lasts 4000 ms, and the per-frame step shrinks linearly from ENTER_DISTANCE to
     * zero.
     */
    protected static final long ENTER_TIME = 4000;
    protected static final float ENTER_DISTANCE = 1500;
    protected static final int EXPLOSIVE_COUNT = 12;
    /**
     * Gap between exit explosions: explosion i is due at i*500 ms, and the last one (index 11) at
     * 5500 ms.
     */
    protected static final long EXIT_EXPLOSIVE_DURATION = 500;
    protected Object3D mStageObj;
    /**
     * Offsets relative to the stage object, fixed in onInit and reused by both the exit and hit
     * explosions.
     */
    protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
    protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
    
    protected int mCurrentExplosiveId;
    
    protected EffectComponent mPlayerEffect;
    
    protected EffectGroup particle;
    
    protected boolean mbShowDialog_1;
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onEnter() {
        // The race is paused and the boss is set on the ground while the entry sequence plays.
        mCurrentStage = STAGE.ENTERING;
        mCurrentTime = 0;
        mPlayerEffect.endFrame = 2;
        mRaceData.setPaused(true);
        mBossAi.setInAir(false);
    }
    
    @Override
    public void onExit() {
        // Replaces the base transition, so reaching mMinHp starts the explosion sequence instead
        // of going straight to READY_TO_EXIT.
        mRaceData.setUpdateRaceTime(false);
        mCurrentStage = STAGE.EXITING;
        mCurrentTime = 0;
        mCurrentExplosiveId = 0;
        mPlayerEffect.endFrame = 2;
    }
    
    @Override
    public void onHit() {
        // A hit spawns an explosion at a stored offset only during the BOSS_FIGHT stage and when
        // randomFloat(100) comes out under 5.
        if(mRaceData.mStage == FIGHT_STAGES.BOSS_FIGHT && RandomUtil.randomFloat(100) < 5) {
            int k = RandomUtil.randomInt(mExplosivePoses.length - 1);
            EffectGroup particle = ParticleManager.getInstance().spawnDefault(mStageObj,
                    "boss_explode_more");
            particle.setOffset(mExplosivePoses[k]);
            Util.playExploreVoice();
        }
    }
    
    @Override
    public void onInit(RaceData dat) {
        super.onInit(dat);
        mPlayerEffect = (EffectComponent) dat.playerCar.getComponent(ComponentType.EFFECT);
        mStageObj = mBossModel.getExtraObject3d(mStageModelName);
        for(int i = 0; i < EXPLOSIVE_COUNT; i++) {
            // x, y and z come from separate nextFloat draws scaled by 400, 60 and 50, with x
            // centred on zero; for example, a draw of 0.75 gives x = 100.
            mExplosivePoses[i] = SimpleVector.create((RandomUtil.nextFloat() - 0.5f) * 400, (RandomUtil.nextFloat() - 0.2f) * 60, (RandomUtil.nextFloat() - 0.2f) * 50);
            mExplosived[i] = false;
        }
        
        
        // Gates the phase conversation in onUpdate together with mShowBossfightDialog.
        mbShowDialog_1 = true;
        
    }
    
    @Override
    public void onReset() {
        super.onReset(); 
        // Releases any smoke effect left from an unfinished exit, so the next exit spawns a fresh
        // one.
        if(particle != null) {
            particle.restart();
            particle = null;
        }
        mCurrentStage = STAGE.NONE;
        mCurrentTime = 0;
        mCurrentExplosiveId = 0;
        mPlayerEffect.endFrame = 0;
        // Undoes the b(false) call applied at the end of the exit sequence.
        if(mStageObj != null) mStageObj.b(true);
        for(int i = 0; i < EXPLOSIVE_COUNT; i++) {
            mExplosived[i] = false;
        }
    }
    
    @Override
    public void onUpdate(long elapsedTime) {
        // Skipping super here as well means the skills, cooldown and hp check all wait during the
        // entrance camera.
        if (mRaceData.mBossStageCameraTime) {
            return;
        }
        SimpleVector vec = BossAiBase.msTmpVec_0;
        if (mCurrentStage == STAGE.ENTERING) {
            // Because the camera flags freeze this method, mCurrentTime stalls just past 2000
            // until the camera finishes.
            if (mCurrentTime >= 2000
                    && !mRaceData.mBossStageCameraStart) {
                mRaceData.mBossStageCameraStart = true;
                
            }
            mCurrentTime += elapsedTime;
            if (mCurrentTime >= ENTER_TIME) {
                // The race stays paused until startRace runs; if the conversation is shown,
                // startRace runs from its callback.
                mRaceData.setPaused(true);
                mCurrentStage = STAGE.RUNNING;
                mPlayerEffect.endFrame = 0;
                
                if(mShowBossfightDialog) {
                    if (mbShowDialog_1 && mStageConversation != null) {
                        ConversationSystem.getInstance().setCallback(new TriggerListener(this) {
                            
                            @Override
                            public void onTriggered(Object sender) {
                                startRace();
                            }
                        });
                        Message msg = Message.obtain();
                        msg.what = 18;
                        msg.obj = mStageConversation;

                        GameViewManager.getInstance().handler.sendMessage(msg);
                    } else {
                        startRace();
                    }
                } else {
                    startRace();
                }
            } else {
                // At 1000 ms the boss moves 1125 units that frame; near 4000 ms the step
                // approaches zero.
                vec.set(0, 0, ENTER_DISTANCE * (ENTER_TIME - mCurrentTime) / ENTER_TIME);
                mBossModel.translate(vec);
            }
        } else if (mCurrentStage == STAGE.EXITING) {
            
            // The smoke is spawned on the first exit frame and loops until all explosions have
            // fired.
            if(particle == null) {
                if(RandomUtil.randomInt(1) == 1) {
                    particle = ParticleManager.getInstance().spawnDefault(mStageObj,
                        "boss_explode_yanwu_right");
                } else {
                    particle = ParticleManager.getInstance().spawnDefault(mStageObj,
                            "boss_explode_yanwu_left");
                }
                particle.setLooping(true);
            }
            
            mCurrentTime += elapsedTime;
            // This check comes before the next explosion, so the switch to READY_TO_EXIT happens
            // on the frame after the twelfth explosion.
            if(mCurrentExplosiveId >= mExplosivePoses.length) {
                mStageObj.b(false);
                mCurrentStage = STAGE.READY_TO_EXIT;
                particle.setLooping(false);
                particle = null;
                mPlayerEffect.endFrame = 0;
            }
            else if(!mExplosived[mCurrentExplosiveId] && mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION) {
                ParticleManager.getInstance().spawnDefault(mStageObj,
                        "boss_explode_more").setOffset(mExplosivePoses[mCurrentExplosiveId]);
                
                mExplosived[mCurrentExplosiveId] = true;
                mCurrentExplosiveId ++;
                Util.playExploreVoice();
            }
                
        }

        // The base update still runs during ENTERING and EXITING, but its skill and hp logic only
        // act in RUNNING and ESCAPE.
        super.onUpdate(elapsedTime);
    }
    
    /**
     * Resumes the race timer, notifies GameLauncher, posts a message to the game view and
     * unpauses, which lets the base update run again.
     */
    protected void startRace() {
        mRaceData.setUpdateRaceTime(true);
        GameLauncher.notifyClear();
        Message msg = Message.obtain();
        msg.what = 9;
        GameViewManager.getInstance().handler.sendMessage(msg);
        mRaceData.setPaused(false);
    }
    
}
