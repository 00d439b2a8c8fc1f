/*
 * Scripted camera for the final boss's entrance, active only while
 * BossFightData.mBossStageCameraStart is set. For 11000 ms it places the camera above and behind
 * the boss, sweeps it sideways on a timed path with a random middle stop, points it at the boss
 * and shakes it. For the last 3000 ms it pulls the camera toward the player and faces it along +z.
 * A second timer, mCurTime_1, walks the StateVS table and posts a message to the game view handler
 * at each cumulative threshold. Shooting stops on the first frame and restarts, together with tilt
 * steering, when the sequence ends with the boss alive.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.TiltSteeringSystem;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.Random;

/**
 * 最终BOSS出场镜头
 */
public class BossStageCameraSystem extends RaceSystem {
    
    private static final long BOSS_SHOW_VS_TIME = 5000;

    /**
     * Length of the whole sequence in ms; mCurTime is clamped to this value when the sequence
     * ends.
     */
    private static final long BOSS_STAGE_CAMERA_TIME = 11000;
    
    protected Entity mBoss;
    protected BossAiBase mBossAi;
    protected long mCurTime = 0;
    /**
     * Separate timer for the StateVS messages; a value of 0 marks the first active frame, when
     * shooting is stopped.
     */
    protected long mCurTime_1 = 0;
    
    
    protected SimpleVector mDir = SimpleVector.create();
    protected SimpleVector mUp = SimpleVector.create(0.0f, 1.0f, 0.0f);
    protected SimpleVector mPos = SimpleVector.create();
    protected Random mRandom = new Random();
    
    /**
     * Random extra x offset for the sideways stop between 2500 and 3500 ms; it is rerolled in
     * reset.
     */
    protected float mRandomPos = 0f;

    protected Race mRace;
    /**
     * 游戏数据
     */
    protected  BossFightData mRaceData;
    
    protected StateVS[] mStateVS;
    protected int mCurState;

    public BossStageCameraSystem(Race race) {
        super(race.getGameContext());
        mRace = race;
        mRaceData = (BossFightData) mRace.getRaceData();
        mRandomPos = mRandom.nextFloat() * 600;
        
        // Each entry is a message argument and a duration. Thresholds are running sums, so
        // messages go out at 300, 1100, 1300 and 4300 ms with arguments 0, 2, 1 and -1.
        mStateVS = new StateVS[4];
        mStateVS[0] = new StateVS(0, 300);
        mStateVS[1] = new StateVS(2, 800);
        mStateVS[2] = new StateVS(1, 200);
        mStateVS[3] = new StateVS(-1, 3000);
        mCurState = 0;
    }

    /**
     * 晃动镜头
     * 
     * @param factor_deg
     *            强度
     */
    private void shakeCamera(float factor_deg) {
        // Each draw is centred on zero by subtracting 0.5 before scaling by factor_deg, then
        // converted from degrees to radians for its camera call.
        float factor = (RandomUtil.nextFloat() - 0.5f) * factor_deg;
        EngineHelper.CameraHolder.getCamera().c((float) Math.toRadians(factor * 1.0f));
        factor = (RandomUtil.nextFloat() - 0.5f) * factor_deg;
        EngineHelper.CameraHolder.getCamera().d((float) Math.toRadians(factor * 1.0f));
        factor = (RandomUtil.nextFloat() - 0.5f) * factor_deg;
        EngineHelper.CameraHolder.getCamera().e((float) Math.toRadians(factor * 1.0f));
    }
    
    private void startShoot() {
        
        // 开始射击
        MachineGun mg = (MachineGun) mRace.getRaceData().playerCar.getComponent(ComponentType.GUN);
        if (mg != null) {
            // If the player's gun is already shooting, the method returns before any NPC gun is
            // started.
            if (mg.isShoot()) {
                return;
            }
            mg.startShoot();
        }
        
        Entity [] cars = mRace.getRaceData().npcCars;
        if(cars != null) {
            for(int i = 0; i < cars.length; i++) {
                mg = (MachineGun) cars[i].getComponent(ComponentType.GUN);
                if(mg != null) {
                    mg.startShoot();
                }
            }
        }
    }
    
    private void stopShoot() {
        // 停止射击
        MachineGun mg = (MachineGun) mRace.getRaceData().playerCar.getComponent(ComponentType.GUN);
        if (mg != null && mg.isShoot()) {
            mg.stopShoot();
        }
        Entity [] cars = mRace.getRaceData().npcCars;
        if(cars != null) {
            for(int i = 0; i < cars.length; i++) {
                mg = (MachineGun) cars[i].getComponent(ComponentType.GUN);
                if(mg != null && mg.isShoot()) {
                    mg.stopShoot();
                }
            }
        }
        
    }
    
    @Override
    public void reset() {
        mCurTime = 0;
        mBoss = null;
        mCurTime_1 = 0;
        mRandomPos = mRandom.nextFloat() * 600;
        mCurState = 0;
    }

    @Override
    public void update(long elapsedTime) {
        if(!mRaceData.mBossStageCameraStart) {
            return;
        }
        if(mCurTime_1 == 0) {
            stopShoot();
        }
        // Once mCurState passes the last entry, this timer stops advancing.
        if(mCurState >= 0 && mCurState < mStateVS.length) {
            int all = 0;
            // Sums durations up to the current entry; at mCurState 2 the threshold is 300 + 800 +
            // 200 = 1300 ms.
            for(int i = 0; i <= mCurState; i++) {
                all += mStateVS[i].mTime; 
            }
            // At most one message is sent per frame, even if several thresholds have been passed.
            if(mCurTime_1 >= all) {
                Message msg = Message.obtain();
                msg.what = 31;
                msg.arg1 = mStateVS[mCurState].mState;
                GameViewManager.getInstance().handler.sendMessage(msg);
                mCurState++;
            }
            mCurTime_1 += elapsedTime;
        }
        // On the first frame at or past 11000 ms, clears both flags; if the boss AI is known and
        // not killed, it also restarts shooting and re-enables the tilt steering system.
        if(mCurTime >= BOSS_STAGE_CAMERA_TIME) {
            if(mRaceData.mBossStageCameraStart) {
                mRaceData.mBossStageCameraTime = false;
                mRaceData.mBossStageCameraStart = false;
                if(mBossAi != null && !mBossAi.isKilled()) {
                    startShoot();
                    ((TiltSteeringSystem) SystemManager.getInstance().getSystem(ESystemType.EControllSystem)).setActive(true);
                }
               
            }
            // The clamp, together with the cleared start flag, keeps later frames from replaying
            // the camera path.
            mCurTime = BOSS_STAGE_CAMERA_TIME;
            return;
        }
        // Raising mBossStageCameraTime on the first frame makes the boss stage's update return
        // early for the whole sequence.
        if(mCurTime == 0) {
            ((BossFightData) mRace.getRaceData()).mBossStageCameraTime = true;
        }
        if(mBoss == null) {
            mBoss = ((BossFightData) mRace.getRaceData()).bossCar;
        }
        if(mBossAi == null) {
            mBossAi = (BossAiBase) mBoss.getComponent(ComponentType.AI);
        }
        float delta = mCurTime * 0.001f;
        SimpleVector boss_pos = ((ModelComponent) mBoss.getComponent(ComponentType.MODEL3D)).position(Util.tmpVectorK);
        mPos.set(boss_pos);
        // The base position is 110 above the boss and 500 behind it on z; only x follows the
        // timeline below.
        mPos.y += 110;
        mPos.z -= 500;
        if(mCurTime < 50) {
            mPos.x = -300;
        } else if(mCurTime >= 50 && mCurTime < 2000) {
            mPos.x = -300;
        } else if(mCurTime >= 2000 && mCurTime < 2500) {
            // Slides from -300 to -300 + mRandomPos over 500 ms; with mRandomPos 200, x is -200 at
            // 2250 ms.
            mPos.x = -300 + (mCurTime - 2000) / 500f * mRandomPos;
        } else if(mCurTime >= 2500 && mCurTime < 3500) {
            mPos.x = -300 + mRandomPos;
        } else if(mCurTime >= 3500 && mCurTime < 4000) {
            // Continues to 300 by 4000 ms, since -300 + mRandomPos + (600 - mRandomPos) = 300.
            mPos.x = -300 + mRandomPos + (mCurTime - 3500) / 500f * (600 - mRandomPos);
        } else if(mCurTime >= 4000 && mCurTime < 6000) {
            mPos.x = 300;
        } else if(mCurTime >= 6000 && mCurTime < 7000) {
            mPos.x = 300 - (mCurTime - 6000) / 1000f * 300;
        } else if (mCurTime >= 7000 && mCurTime < 8000) {
            mPos.x = 0;
        } else if(mCurTime >= 8000) {
            //镜头最后聚焦飞行方向，有一段减速效果
            SimpleVector ppos = ((ModelComponent) mRace.getRaceData().playerCar
                    .getComponent(ComponentType.MODEL3D)).position(Util.tmpVectorK);
            // diff is chosen so that at 11000 ms the camera z lands 100 behind the player's z.
            // Each frame starts again from the boss-based z and moves a linear fraction of the
            // gap, so at 9500 ms it covers half of it.
            float diff = mPos.z - ppos.z + 100;
            mPos.z -= diff * ((mCurTime - 8000) / 3000f);
            // Lowers the camera by up to 70 units over the same 3000 ms.
            mPos.y -= (mCurTime - 8000) / 3000f * 70; 
        }
        
        if(delta >= 50) {
            VectorMath.lerp(EngineHelper.CameraHolder.getCamera().a(), mPos, Math.max(0, Math.min(delta, 1)), mPos);
        }
        
        EngineHelper.CameraHolder.getCamera().e(mPos);
        
        // Built from the boss position and mPos; before 8000 ms this is the direction the camera
        // is aimed along.
        mDir.set(boss_pos);
        mDir.n(mPos);
        mDir.d(mDir);
        
        if(mCurTime >= 8000) { //拍摄方向强制沿着行进的方向
            SimpleVector vec = Util.tmpVectorG;
            vec.set(0, 0, 1);
            EngineHelper.CameraHolder.getCamera().a(vec, mUp);
        } else {
            EngineHelper.CameraHolder.getCamera().a(mDir, mUp);
        }
        
        shakeCamera(1.5f);
        
        // Time advances after the camera is placed, so the first frame uses mCurTime 0.
        mCurTime += elapsedTime;
        
    }
    
    /**
     * Pairs a message argument with the duration in ms that is added to the running sum before
     * that message goes out.
     */
    static class StateVS{
        int mState;
        int mTime;
        
        public StateVS(int state, int time) {
            mState = state;
            mTime = time;
        }
    }
    

}
