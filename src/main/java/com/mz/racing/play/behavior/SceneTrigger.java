/*
 * Fires a car-drop effect when the player car, moving at least minSpeed, crosses a circle of
 * radius floatParam2 around the configured position. onCreate caches the player's model, move and
 * effect components. update tracks whether the car is inside the circle. On entry or exit, as
 * enabled by intParam1 and intParam2, it plays the drop sound and sets the effect's stopped flag
 * and start values.
 */
package com.mz.racing.play.behavior;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.jpctl.resource.GameObjectRes;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class SceneTrigger extends Behavior
{
    private Race             race;
    private MoveComponent    moveComponent;
    private EffectComponent  effectComponent;
    private ModelComponent    playerModel;
    private SimpleVector     triggerPoint;
    private float            minSpeed;
    private float            radiusSq;
    private float            dropHeight;
    private float            dropOffset;
    private boolean          triggerOnEnter;
    private boolean          triggerOnExit;
    private boolean          inside;

    public SceneTrigger(Race r, GameObjectRes resObj)
    {
        race = r;
        triggerPoint = SimpleVector.a(resObj.position);
        minSpeed = resObj.floatParam1;
        // Squared once so update can compare directly against distanceSquared without a square
        // root.
        radiusSq = resObj.floatParam2 * resObj.floatParam2;
        dropHeight = resObj.floatParam3;
        dropOffset = resObj.floatParam4;
        triggerOnEnter = resObj.intParam1 != 0;
        triggerOnExit = resObj.intParam2 != 0;
        inside = false;
    }

    @Override
    public Res.GAMEOBJECT_TYPE getType()
    {
        return Res.GAMEOBJECT_TYPE.SCENE_TRIGGER;
    }

    @Override
    public void update(long delta)
    {
        boolean shouldDrop = false;

        // The whole update returns below minSpeed, so inside changes only on frames at or above
        // that speed.
        if (moveComponent.getSpeed() < minSpeed)
        {
            return;
        }

        float distance = VectorMath.distanceSquared(playerModel.position(Util.tmpVectorB), triggerPoint);
        // A distance exactly equal to the radius counts as inside.
        if (distance <= radiusSq)
        {
            // Fires only on the outside-to-inside change, not on every frame spent inside.
            if (!inside)
            {
                inside = true;
                if (triggerOnEnter)
                {
                    shouldDrop = true;
                }
            }
        } else if (inside)
        {
            inside = false;
            if (triggerOnExit)
            {
                shouldDrop = true;
            }
        }

        if (shouldDrop)
        {
            SoundManager.getInstance().playSound(RawRes.voice_car_drop);
            // startX and startY receive floatParam3 and floatParam4 from the resource.
            effectComponent.stopped = true;
            effectComponent.startX = dropHeight;
            effectComponent.startY = dropOffset;
        }
    }

    @Override
    public void reset(BehaviorSystem s)
    {
        // Clearing inside means the next frame found within the radius counts as a fresh entry.
        inside = false;
    }

    @Override
    public void onCreate(BehaviorSystem s)
    {
        playerModel = (ModelComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);
        moveComponent = (MoveComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
        effectComponent = (EffectComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.EFFECT);
    }
}
