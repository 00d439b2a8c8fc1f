/*
 * Drives the boss fight's flow from the race's update loop. The first update after the game view
 * exists runs an entry step once. It plays music, caches the boss AI and player effect, and stops
 * the launcher. Then it either shows an opening dialog whose callback calls startGame, or calls
 * startGame at once. startGame starts shooting and a 35 s free-fight countdown, and update moves
 * the stage to BOSS_FIGHT and lets the boss AI play when that countdown runs out. While the player
 * has three skills and the game is not paused, update also grants an energy point every 5 s. The
 * constructor publishes the instance statically, and onDestroy clears it.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class BossFightSystem extends RaceSystem {

    protected static final long SHOW_GUIDE_CONTROL_TIME = 1000L;

    protected static final long SHOW_GUIDE_PAUSE_TIME = 3000L;

    //35秒躲避时间
    protected static final long FREE_FIGHT_DURATION = 35 * 1000;

    /**
     * The most recently constructed instance; null after onDestroy.
     */
    protected static BossFightSystem msInstance;

    protected BossFightData mRaceData;

    /**
     * Milliseconds left before the boss stage. It can drop below zero for one frame before it is
     * clamped.
     */
    protected long mFreeFightCountdown = 0;

    protected BossAiBase mBossAi;

    protected EffectComponent mPlayerEffect;

    /**
     * True once startGame has run; update's stage and energy logic only runs after that.
     */
    protected boolean mbStarted;

    protected boolean mbPregameDialogShown;

    /**
     * Keeps the entry step from running again until reset clears it.
     */
    protected boolean mbEnterMark;
    
    protected boolean mShowPlayerGuide = false;

    protected long mShowGuideTime;

    public BossFightSystem(Race race) {
        super(race.getGameContext());
        mRaceData = (BossFightData) (race.getRaceData());
        msInstance = this;
    }

    public static BossFightSystem getInstance() {
        return msInstance;
    }

    @Override
    protected boolean canUpdate(Race.State currentState) {
        return true;
    }

    @Override
    public void onDestroy() {
        ConversationSystem.getInstance().reset();
        mRaceData.mBossStageCameraStart = false;
        mRaceData.mBossStageCameraTime = false;

        msInstance = null;

        super.onDestroy();
    }

    public void pause(boolean isPause) {

        // Message 8 pauses and message 9 resumes the view, and the pause flag in the race data
        // follows the argument.
        Message msg = Message.obtain();
        if (isPause) {
            msg.what = 8;
        } else {
            msg.what = 9;
        }

        GameViewManager.getInstance().handler.sendMessage(msg);
        mRaceData.setPaused(isPause);// 通知暂停

    }

    @Override
    public void reset() {
        // Resets the boss, the player, and every non-null NPC and civilian. It then clears the
        // start and entry flags so the next update runs the entry step again.
        mRaceData.bossCar.reset();
        mRaceData.playerCar.reset();
        if (mRaceData.npcCars != null) {
            for (Entity npc : mRaceData.npcCars) {
                if (npc != null) {
                    npc.reset();
                }
            }
        }
        if (mRaceData.getCivilians() != null) {
        	for (Entity npc : mRaceData.getCivilians()) {
				if (npc != null) {
					npc.reset();
				}
			}
        }
        
        mbStarted = false;

        mbEnterMark = false;

        mbPregameDialogShown = false;

        if (mPlayerEffect != null) {
        	//为了在reset之前，把复活状态清除
        	mPlayerEffect.reliveState = 0;
        }

        mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.FREE_FIGHT);
        
        // Returns to the free-fight stage with a full 35000 ms countdown, and turns off both boss
        // stage camera flags.
        mFreeFightCountdown = FREE_FIGHT_DURATION;

        mRaceData.mBossStageCameraStart = false;

        mRaceData.mBossStageCameraTime = false;
    }

    /**
     * Called either right away or from the dialog callback. The control panel message 33 is sent
     * only when this is not the first boss challenge and the game is not paused.
     */
    protected void startGame() {
        mbStarted = true;
        mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.FREE_FIGHT);
        GameLauncher.notifyClear();
        mRaceData.setPaused(false);// 开始游戏

        Message msg = Message.obtain();
        msg.what = 19;
        msg.arg1 = 1;
        GameViewManager.getInstance().handler.sendMessage(msg);

        Message msg4 = Message.obtain();
        msg4.what = 9;
        GameViewManager.getInstance().handler.sendMessage(msg4);
        
        //显示控制面板
        if(!PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS)
        {
            if(!GameInterface.getInstance().isPaused()){
                Message msg2 = Message.obtain();
                msg2.what = 33;
                GameViewManager.getInstance().handler.sendMessage(msg2);
            }
        }
        
        mFreeFightCountdown = FREE_FIGHT_DURATION;
       
        startShoot();
    }

    protected void startShoot() {
        // 玩家射击
        MachineGun gun = (MachineGun) mRaceData.playerCar.getComponent(Component.ComponentType.GUN);
        // The player and each NPC start firing only if they have a gun component.
        if (gun != null) {
            gun.startShoot();
        }

        // NPC射击
        Entity[] npcs = mRaceData.npcCars;
        if (npcs != null) {
            for (int i = 0; i < npcs.length; i++) {
                gun = (MachineGun) npcs[i].getComponent(Component.ComponentType.GUN);
                if (gun != null) {
                    gun.startShoot();
                }
            }
        }
    }

    protected void updatePlayerGuide(long timeStep)
    {
    }
    
    @Override
    public void update(long timeStep) {
        // 游戏开始触发
        if (GameViewManager.isCreated() && !mbStarted && !mbEnterMark) {
        	
            mbEnterMark = true;
            ActivityLifecycleHelper.playRaceMusic();
            mBossAi = (BossAiBase) mRaceData.bossCar
                    .getComponent(Component.ComponentType.AI);
			mPlayerEffect = (EffectComponent) mRaceData.playerCar
					.getComponent(Component.ComponentType.EFFECT);

            // The boss stays inactive until the stage changes to BOSS_FIGHT.
            mBossAi.setSartPlay(false);

            // 暂停游戏
            GameLauncher.notifyStop();

            // The dialog appears only if the last map is cleared, the dialog has not been shown,
            // and the title is non-empty. Until its callback runs, mbStarted stays false and
            // mbEnterMark blocks re-entry.
            if (Util.isLastMapCleared() && !mbPregameDialogShown && mRaceData.env.title != null && !mRaceData.env.title.equals("")) {
                // 开场白
                ConversationSystem.getInstance().setCallback(
                        new TriggerListener(this) {
                            @Override
                            public void onTriggered(Object data) {
                                ((BossFightSystem) mOwner).startGame();
                                mShowPlayerGuide = true;
                            }
                        });

                // 显示boss对话
                Message msg = Message.obtain();
                msg.what = 18;

                // 显示对白
                msg.obj = mRaceData.env.title;
                GameViewManager.getInstance().handler
                        .sendMessage(msg);

                mbPregameDialogShown = true;
            } else {
                startGame();
                mShowPlayerGuide = true;
            }
        }
        
        updatePlayerGuide(timeStep);

        if (mbStarted) {
            if (mRaceData.getCurrentStage() == BossFightData.FIGHT_STAGES.FREE_FIGHT) {
                
                // Without loaded civilians the boss stage starts on the first started frame.
                // Otherwise it starts once the countdown goes below zero: with 16 ms steps, after
                // 2188 updates (35000 − 35008 = −8). A countdown of exactly zero does not switch.
                mFreeFightCountdown -= timeStep;
                if(!mRaceData.mLoadCivilian)
                {
                    mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.BOSS_FIGHT);
                    mBossAi.setSartPlay(true);
                }else if(mFreeFightCountdown < 0)
                {
                    mFreeFightCountdown = 0;
                    mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.BOSS_FIGHT);
                    mBossAi.setSartPlay(true);
                }
            }
            
            mRaceData.getCurrentStage();
            if (!mRaceData.isPaused()) {

                // Energy builds up only while exactly three skills are present and the race data
                // is not paused.
                if (CharacterSkillSystem.getInstance().getSkillSize() == 3) {
                    typeToEnergyPoint(timeStep);
                }

            }
        }
    }

    /**
     * Milliseconds since the last energy point.
     */
    protected long mDuringTime = 0;

    protected final long ENEGY_POINT_TIME = 5 * 1000;

    protected void typeToEnergyPoint(long timeStep) {
        mDuringTime += timeStep;

        if (mDuringTime < ENEGY_POINT_TIME) {
            return;
        }
        // Set to zero rather than reduced by 5000, so overshoot is dropped. For example, 4990 + 20
        // = 5010 grants one point and the extra 10 ms are lost.
        mDuringTime = 0;

        CharacterSkillSystem.getInstance().addEnergyPoint(1);
    }
}
