/*
 * Handles player car movement in the boss fight, built on PlayerCar's collision and steering
 * hooks. Each step, the sideways movement is cancelled when it would leave the x range of -275 to
 * 275, with a hit particle on that side. A round collision check flags a hit unless the player is
 * invincible, and the invincibility buff widens both the obstacle check and the civilian collision
 * radius. Steering is capped at ±TURN_LIMIT, camera auto-adjust is turned off on start, and the
 * camera Y offset is held at -50.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BossFightPlayerMovementSystem extends PlayerCar
{
    protected static final float TURN_LIMIT = 0.9424778f;

    public BossFightPlayerMovementSystem(Race race)
    {
        super(race);
    }

    /**
     * 碰撞检测
     */
    @Override
    protected void checkCollision(long timeStep)
    {
        // The position is written into the shared Util.tmpVectorB and used before any later call
        // reuses that vector.
        SimpleVector tmpVector = mComModel.position(Util.tmpVectorB);
        
        //防止玩家出界
        if (tmpVector.x + mStep.x < -275) 
        {
        	mStep.x =0.0f;
        	ParticleManager.getInstance().spawn(1,(mComModel.getObject3d()),"hit");
        } 
        else if (tmpVector.x + mStep.x > 275) 
        {
        	mStep.x =0.0f;
        	ParticleManager.getInstance().spawn(-1,(mComModel.getObject3d()),"hit");
        }
        
        // Clears the previous frame's collision flag, so isCollided only reflects this frame.
        if(mComCollision.isCollided)
            mComCollision.clearFlags();
        
        //检测是否碰路障
        //无敌状态下无视阻碍
        boolean isInvincible = mPlayerBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);
        // Invincibility widens the check distance from 20 to 30 and keeps the collision flag from
        // being set.
        float checkdis = isInvincible?30f:20f;
        SimpleVector collResult = checkForCollisionRound(mStep, checkdis, false, true);
        // A result that differs from mStep means the round check changed the step, which counts as
        // a collision.
        if (!collResult.equals(mStep) && !isInvincible)
        {
            //碰撞NPC效果
            mComCollision.isCollided = true;
        }
        
        
    }
    
    @Override
    protected void checkCollisionWithCivilians(SimpleVector p1, float r, boolean checkX, boolean checkY, ArrayList<Object3D> alreadyCheck)
    {
        // With no civilian array nothing is tested. The radius passed to the sphere test is 3 when
        // invincible and 1 otherwise.
        if (mCivilianEntities != null)
        {
            // 无敌状态下
            float civRadius = mPlayerBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY) 
                    ? 3f : 1f;
            for (int i = 0; i < mCivilianEntities.length; i++)
            {
                // 是否在可视范围内显示
                if (mCivilianModels[i].getObject3d().g())
                {
                    SimpleVector civilianPos = mCivilianModels[i].position(Util.tmpVectorB);
                    // Each civilian with a positive result is hit by the player and shakes the
                    // screen, so several hits in one frame shake it several times.
                    if (checkForSpheresCollision(mCivilianModels[i], civilianPos, civRadius) > 0)
                    {
                        mCivilianEntities[i].hitBy(mPlayerEntity);
                        shakeScreen();
                    }
                }
            }
        }
    }

    @Override
    protected float limitRoate(float currentRotation)
    {
        // Clamps rotation to the range -TURN_LIMIT to TURN_LIMIT; values inside pass through
        // unchanged.
        if(currentRotation > TURN_LIMIT)
        {
            currentRotation = TURN_LIMIT;
        }
        else if(currentRotation < -TURN_LIMIT)
        {
            currentRotation = -TURN_LIMIT;
        }
        return currentRotation;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
        ViewModeFollow mCurrentViewMode = EngineHelper.CameraHolder.followCamera;
        if (mCurrentViewMode != null)
        {
            // Auto-adjust is turned off so the camera offsets set by this system and the player
            // component are not changed by the camera.
            mCurrentViewMode.setAutoAdjust(false);
        }
    }
    
    /**
     * 不更新Y偏移
     */
    @Override
    protected void updateCameraOffset(float dAcceler, long timeStep)
    {
        ViewModeFollow mCurrentViewMode = EngineHelper.CameraHolder.followCamera;
        
        // The Y offset stays at -50 every frame; the acceleration argument is not used.
        mCurrentViewMode.setOffsetY(-50f);
    }

}
