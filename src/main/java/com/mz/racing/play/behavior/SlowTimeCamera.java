/*
 * Slows race time and shows a cutscene camera when the player reaches a zone at or above a speed
 * threshold. update compares speed with triggerTime and the scene position with zoneCenter. On
 * trigger it sets the race's slow-time multiplier and switches to CUTSCENE, then poses the camera
 * each frame with updatePose until slowDuration passes. At that point it restores multiplier 1,
 * blends from the last pose and returns to FOLLOW. inZone blocks a new trigger until the position
 * leaves the zone, and onCreate must run before update.
 */
package com.mz.racing.play.behavior;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.camera.CameraController.ViewModeType;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.jpctl.resource.GameObjectRes;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.play.Race;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class SlowTimeCamera extends Behavior
{
    private boolean            slowing;
    private boolean            inZone;
    private MoveComponent      moveComponent;
    private Race               race;
    private float              triggerTime;
    private float              slowDuration;
    private float              zoneRadius;
    private float              followDistance;
    /**
     * The 0.1 default is replaced in the constructor by floatParam5; update divides by this value.
     */
    private float              slowMultiplier   = 0.1f;
    private BehaviorSystem     scene;
    private float              zoneRadiusSq;
    private float              elapsed;
    private SimpleVector       basePosition;
    private SimpleVector       baseRotation;
    private SimpleVector       zoneCenter;
    private boolean            followPlayer;
    private Matrix transform;
    private SimpleVector       cameraPosition   = SimpleVector.a();
    private SimpleVector       targetPosition   = SimpleVector.a();
    private SimpleVector       upVector         = SimpleVector.a();
    /**
     * Static, so all instances share this one scratch vector for transform reads.
     */
    private static SimpleVector upAxis          = SimpleVector.a();;

    public SlowTimeCamera(Race r, GameObjectRes resObj)
    {
        race = r;
        triggerTime = resObj.floatParam1;
        slowDuration = resObj.floatParam2;
        zoneRadius = resObj.floatParam3;
        followDistance = resObj.floatParam4;
        slowMultiplier = resObj.floatParam5;
        zoneRadiusSq = zoneRadius * zoneRadius;
        elapsed = 0f;
        followPlayer = resObj.intParam1 != 0;
        basePosition = SimpleVector.a(resObj.position);
        baseRotation = SimpleVector.a(resObj.rotation);
        // The zone centre comes from the three integer params intParam2 to intParam4.
        zoneCenter = SimpleVector.a(resObj.intParam2, resObj.intParam3, resObj.intParam4);
        transform = new Matrix();
    }

    /**
     * Builds transform from baseRotation's y and x, plus z only when following. It fills
     * cameraPosition, targetPosition and upVector in fields so update can hand the last pose to
     * blendFrom. When following, the target is recomputed from the scene position and
     * basePosition. If followDistance is above 0, cameraPosition is also rebuilt from the target,
     * -followDistance and the scene position.
     */
    private void updatePose()
    {
        transform.a();
        transform.c(baseRotation.y);
        transform.a(transform.b(upAxis), baseRotation.x);

        if (followPlayer)
        {
            transform.a(transform.d(upAxis), baseRotation.z);
        }

        cameraPosition.b(basePosition);
        transform.d(targetPosition);
        transform.c(upVector);

        if (followPlayer)
        {
            // look at the player, optionally staying followDistance behind it
            SimpleVector playerPos = scene.getPosition();
            targetPosition.b(playerPos);
            targetPosition.n(basePosition);
            targetPosition.d(targetPosition);
            if (followDistance > 0f)
            {
                cameraPosition.b(targetPosition);
                cameraPosition.c(-followDistance);
                cameraPosition.m(playerPos);
            }

            SimpleVector right = upVector.a(targetPosition, upAxis);
            right.d(right);

            targetPosition.a(right, upVector);
            upVector.d(upVector);
        }

        CameraHolder.getInstance().cutsceneCamera.setLookAt(cameraPosition, upVector, targetPosition);
        CameraHolder.getInstance().cutsceneCamera.commitLookAt(cameraPosition, upVector, targetPosition);
    }

    @Override
    public Res.GAMEOBJECT_TYPE getType()
    {
        return Res.GAMEOBJECT_TYPE.SLOW_TIME_CAMERA;
    }

    @Override
    public void update(long delta)
    {
		SimpleVector playerPosition = scene.getPosition();

        if (!slowing && !inZone)
        {
            // Speed is compared against triggerTime. A squared distance exactly at zoneRadiusSq
            // counts as inside.
            if (moveComponent.getSpeed() >= triggerTime && VectorMath.distanceSquared(playerPosition, zoneCenter) <= zoneRadiusSq)
            {
                slowing = true;
                inZone = true;
                elapsed = 0f;
                race.setSlowTimeMulti(slowMultiplier);
                CameraHolder.setViewMode(CameraController.ViewModeType.CUTSCENE);
            }
        } else if (inZone && VectorMath.distanceSquared(playerPosition, zoneCenter) > zoneRadiusSq)
        {
            // left the zone, allow the next trigger
            inZone = false;
        }

        if (slowing)
        {
            if (elapsed < slowDuration)
            {
                // elapsed is kept in real time, not slowed time
                elapsed += delta * 0.001f / slowMultiplier;
                if (elapsed >= slowDuration)
                {
                    // updatePose is skipped on this frame, so the blend starts from the pose
                    // written on the previous frame.
                    elapsed = slowDuration;
                    race.setSlowTimeMulti(1f);
                    CameraHolder.getInstance().blendCamera.blendFrom(targetPosition, cameraPosition, upVector);

                    CameraHolder.setViewMode(CameraController.ViewModeType.FOLLOW);
                } else
                {
                    updatePose();
                }
            } else
            {
                // slowing clears one update after the end. A retrigger then still needs inZone to
                // have been cleared by leaving the zone.
                slowing = false;
            }
        }
    }

    @Override
    public void reset(BehaviorSystem s)
    {
        // Restoring multiplier 1 means a reset in the middle of a slowdown leaves the race at
        // normal speed.
        elapsed = 0f;
        inZone = false;
        slowing = false;
        race.setSlowTimeMulti(1f);
    }

    @Override
    public void onCreate(BehaviorSystem s)
    {
    	// Caches the player's move component for the speed check and keeps the scene for
    	// getPosition.
    	MoveComponent playerMoveComponent = (MoveComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
        moveComponent = playerMoveComponent;
        scene = s;
    }
}
