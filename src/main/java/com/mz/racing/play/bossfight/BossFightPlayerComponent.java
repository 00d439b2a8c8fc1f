/*
 * Runs the player side of a boss fight: hits cost health, a short invincible window follows each
 * accepted hit, and the camera's sideways offset is eased while certain buffs are active.
 * onAddedToGameEntity must run first, because it registers the update, hit and reset listeners on
 * the owning entity and caches the buff component, effect component and player shader that the
 * other methods use. Each accepted hit lowers mHp and posts the new value to the view handler.
 * When health runs out, a relive message is sent once per reset. The view's answer comes back
 * through setResetPlayerofBoss, which either restores the player with a timed invincibility or
 * ends or escapes the fight.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.resource.GameShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.buff.DefensiveBuffData;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.objective.RaceTask;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class BossFightPlayerComponent extends Component
{
    //受伤后无敌
    protected static final long PLAYER_HURT_INVINCIBLE = 2000L;
    //复活后无敌
    protected static final long PLAYER_RELIVE_INVINCIBLE = 3000L;
    
    /**
     * Camera X offset, used negated, that onUpdate eases toward while the accelerator or
     * invincibility buff is active.
     */
    protected static final float CLOSE_COMBAT_DISTANCE = 200;
    
    protected TriggerListener mOnHitListener = null;
    protected TriggerListener mOnUpdateListener = null;
    protected TriggerListener mOnResetListener = null;
    
    protected BossAiBase mBossAi;
    
    protected BuffComponent mPlayerComBuff;
    protected EffectComponent mPlayerComEffect;
    
    /**
     * mFullHp is the value reset restores; mHp is lowered by one for each hit that passes onHit's
     * guards.
     */
    protected int mFullHp = 5;
    protected int mHp = 5;

    /**
     * Milliseconds left of post-hit invincibility. onHit sets it to 2000, onUpdate counts it down,
     * and it never goes below zero.
     */
    protected long mHitCountdown;
    /**
     * Milliseconds that have passed since relive invincibility began; only onUpdate advances it,
     * and only while mIsPlayerRelive is true.
     */
    private long mCurrentTime;
    
    /**
     * Makes sure the relive message is sent only once per death; reset sets it back to true.
     */
    private boolean mIsresetPlayer = true;
    /**
     * True from an accepted revive until 3000 ms of updates have passed; onHit ignores every hit
     * while it is set.
     */
    private boolean mIsPlayerRelive = false;
    
    protected GameShader mPlayerShader;
    
    @Override
    public void destroy()
    {
        // Removes the same listener objects that onAddedToGameEntity added, so the entity stops
        // calling into this component.
        if (mGameEntity != null)
        {
            mGameEntity.getHitListeners().remove(mOnHitListener);
            mGameEntity.getUpdateListeners().remove(mOnUpdateListener);
            mGameEntity.getResetListeners().remove(mOnResetListener);
        }
    }

    @Override
    public Component.ComponentType getType()
    {
        return Component.ComponentType.AI;
    }

    @Override
    protected void onAddedToGameEntity(Entity entity)
    {
        super.onAddedToGameEntity(entity);
        
        // Each listener keeps this component as its owner and casts back to it. Update data is a
        // Long time step in milliseconds, hit data is the Entity that struck the player.
        mOnUpdateListener = new TriggerListener(this)
        {
            @Override
            public void onTriggered(Object data)
            {
                ((BossFightPlayerComponent)mOwner).onUpdate((Long)data);
            }
        };
        
        mOnHitListener = new TriggerListener(this)
        {
            @Override
            public void onTriggered(Object data)
            {
                ((BossFightPlayerComponent)mOwner).onHit((Entity)data);
            }
        };
        mOnResetListener = new TriggerListener(this) {
            @Override
            public void onTriggered(Object data) {
                ((BossFightPlayerComponent)mOwner).reset();
            }
        };
        
        entity.getUpdateListeners().add(mOnUpdateListener);
        
        entity.getHitListeners().add(mOnHitListener);
        
        entity.getResetListeners().add(mOnResetListener);
        
        // Looked up only once, so later buff and effect calls use whatever these lookups returned
        // when the component was attached.
        mPlayerComBuff = (BuffComponent)entity.getComponent(Component.ComponentType.BUFF);
        mPlayerComEffect = (EffectComponent)entity.getComponent(Component.ComponentType.EFFECT);
        
        mPlayerShader = (GameShader)ResourceManager.getInstance().getShader(Res.SHADER_TYPE.PLAYER, true);
    }
    
    protected void onHit(Entity by)
    {
        //玩家无敌
        if(mPlayerComBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY)||mPlayerComBuff.hasBuff(IComBuff.EBuffType.EDEFENSIVE_ALL))
            return;
        //是否复活
        if(mIsPlayerRelive){
            return;
        }
        if(mHitCountdown > 0)
        {
            return;
        }
        
        // Any hit that gets past the invincibility, relive and countdown guards stops the race
        // task, whatever health is left.
        RaceTask raceTask = SystemManager.getInstance().getRaceTask();
        if(raceTask != null)
            raceTask.stopTask();

        if(mHp >= 1){
            Log.i("mhp", "mhp:"+mHp);
            
            // While paused during the first boss challenge, health is raised to at least 2 before
            // the decrement, so it cannot drop below 1. For example, mHp 1 becomes 2 and then 1.
            if(GameInterface.getInstance().isPaused() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS){
                if(mHp <= 2)
                    mHp = 2;
            }
            
            mHp--;
            Util.playExploreVoiceOne();
            //闪烁
            mPlayerShader.startFlash();
            // Message 13 carries the remaining health in arg2 for the view.
            Message msg = Message.obtain();
            msg.what = 13;
            msg.arg1 = 0;
            msg.arg2 = mHp;
            mPlayerComEffect.repeat = true;
            GameViewManager.getInstance().handler.sendMessage(msg);
            // Reaching zero sends the relive request only if reset has armed it since the last
            // death.
            if(mHp <= 0 && mIsresetPlayer){
                playerRelive();
                mIsresetPlayer = false;
            }
        }else{
            if(mIsresetPlayer){
                playerRelive();
                mIsresetPlayer = false;
            }
        }
        // Set for every hit that passed the guards, including hits after death, so further hits
        // are ignored for 2000 ms.
        mHitCountdown =PLAYER_HURT_INVINCIBLE;
        
    }
    
    private void playerRelive(){
        Message msg = Message.obtain();
        msg.what = 30;
        GameViewManager.getInstance().handler.sendMessage(msg);
    }
    
    /**
     * Called every frame with the elapsed milliseconds. It advances the relive timer, counts down
     * hit invincibility, then moves the follow camera's X offset toward -200 or 0.
     */
    protected void onUpdate(long timeStep)
    {
        ViewModeFollow mCurrentViewMode = EngineHelper.CameraHolder.followCamera;
        float mCurrentIOffx = mCurrentViewMode.getOffsetX();
        //判断是否复活无敌
        if(mIsPlayerRelive){
            mCurrentTime += timeStep;
            // With 16 ms frames, the relive window ends after 188 updates (188 × 16 = 3008 ≥
            // 3000); the timer is then cleared for the next revive.
            if(mCurrentTime >= PLAYER_RELIVE_INVINCIBLE){
                mIsPlayerRelive = false;
                mCurrentTime = 0;
            }
        }
        
        if(mHitCountdown > 0)
            mHitCountdown = Math.max(0, mHitCountdown - timeStep);
        
        //加速道具和无敌道具生效
        if(mPlayerComBuff.hasBuff(IComBuff.EBuffType.EACCELERATOR)||mPlayerComBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY)){
            if(mBossAi == null)
                mBossAi = (BossAiBase)GameInterface.getInstance().getRace().getRaceData().bossCar.getComponent(Component.ComponentType.AI);
            // The 0.01 tolerance stops the approach once the offset is close enough to its target.
            if(Math.abs(mCurrentIOffx-(-CLOSE_COMBAT_DISTANCE))>0.01f){
                mCurrentIOffx = RandomUtil.approach(mCurrentIOffx, -CLOSE_COMBAT_DISTANCE, 0.1f);
            }
        }else{
            if(Math.abs(mCurrentIOffx-0)>0.01f){
                mCurrentIOffx = RandomUtil.approach(mCurrentIOffx, 0, 0.1f);
            }
        }
        
        // The offset is written back every frame, even when it did not change.
        mCurrentViewMode.setOffsetX(mCurrentIOffx);
    }
    
    @Override
    public void reset(){
        // Restores full health and re-arms the relive request. It does not clear mHitCountdown or
        // mIsPlayerRelive.
        mHp = mFullHp;
        mIsresetPlayer = true;
        Message msg = Message.obtain();
        msg.what = 13;
        msg.arg1 = 0;
        msg.arg2 = mHp;
        GameViewManager.getInstance().handler.sendMessage(msg);
    }
    
    public void setResetPlayerofBoss(boolean isReset){
        // True accepts the revive: health is refilled, the hit count is zeroed, the relive window
        // starts, and a defensive buff lasting 3000 ms is added so onHit ignores hits.
        if(isReset){
            EngineHelper.handler.sendEmptyMessage(3401);
            reset();
            GameInterface.getInstance().getRace().getRaceContext().timer.hitCount = 0;
            //界面提示
            Message msg = Message.obtain();
            msg.what = 13;
            msg.arg1 = 0;
            msg.arg2 = mHp;
            GameViewManager.getInstance().handler.sendMessage(msg);
            mIsPlayerRelive = true;
            //玩家添加无敌buff
            mPlayerComBuff.addBuff(new DefensiveBuffData(888, PLAYER_RELIVE_INVINCIBLE));
            ActivityLifecycleHelper.playRaceMusic();
        }else{
            // Declining the revive in a timeToSurvive task with a valid star makes the boss
            // escape. Any other task clears the relive flag and posts message 32.
            RaceTask raceTask = SystemManager.getInstance().getRaceTask();
            if(raceTask.getCondition().getTaskId().equals("timeToSurvive"))
            {
                if(raceTask.getCondition().getStar() != LevelManager.EStar.EInvalid)
                {
                    if(mBossAi == null)
                        mBossAi = (BossAiBase)GameInterface.getInstance().getRace().getRaceData().bossCar.getComponent(Component.ComponentType.AI);
                    mBossAi.escape();
                    ActivityLifecycleHelper.playRaceMusic();
                }
            }else{
                mIsPlayerRelive = false;
                Message msg = Message.obtain();
                msg.what = 32;
                msg.arg1=0;
                GameViewManager.getInstance().handler.sendMessage(msg);
            }
            EngineHelper.handler.sendEmptyMessage(3401);
        }
    }
}
