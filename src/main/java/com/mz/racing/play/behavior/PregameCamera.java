/*
 * Plays a chain of scripted pregame camera shots, each read from a GameObjectRes and ordered by
 * intParam1. onCreate links each shot to the shot whose order is one higher and activates order 1.
 * update counts elapsed seconds and drives either the cutscene camera through updateCamera or, for
 * a follow-front config, the FOLLOW_FRONT view mode. When a shot's duration passes it activates
 * the next shot. After the last shot it enables player movement, switches to the FOLLOW view,
 * posts handler messages and starts the exhaust display.
 */
package com.mz.racing.play.behavior;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.common.util.math.RandomUtil;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.camera.CameraController.ViewModeType;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.resource.Res.GAMEOBJECT_TYPE;
import com.mz.jpctl.resource.GameObjectRes;
import com.mz.jpctl.util.EngineHelper;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.main.ActivityLifecycleHelper;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.GameDataManager;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class PregameCamera extends Behavior
{
    /**
     * Position in the shot chain, from intParam1; order 1 starts active and is the only shot that
     * plays the start voice and race music.
     */
    private int                   order;
    private Race                  race;
    /**
     * Shot length in seconds, compared against elapsed, which update grows by delta milliseconds
     * times 0.001.
     */
    private float                 duration;
    private float                 elapsed;
    /**
     * When set, updateCamera aims at the player car and leaves out the z rotation step.
     */
    private boolean               lockToPlayer;
    private boolean               active;
    private boolean               hasOffset;
    private boolean               hasShake;
    /**
     * Added to the eye on every updateCamera call; while hasShake is false it keeps the value it
     * had at construction.
     */
    private SimpleVector          shakeOffset;
    private float                 shakeIntensity;
    private float                 shakeRadius;
    /**
     * Derived from resObj.offset with x negated and combined with origin; updateCamera applies it
     * in proportion to shot progress.
     */
    private SimpleVector          offset;
    private SimpleVector          origin;
    private SimpleVector          target;
    private Matrix rotation;
    /**
     * Shot whose order is one higher, found in onCreate; null marks the last shot in the chain.
     */
    private PregameCamera         nextCamera;
    private ModelComponent         playerModel;
    private boolean               started          = false;
    private CameraController.ViewModeType viewMode         = CameraController.ViewModeType.NONE;
    private ViewModeFollow        followCamera;
    /**
     * True until the first active update of this shot runs its one-time start work; reset sets it
     * back to true.
     */
    private boolean               pendingStart     = true;
    private GameObjectRes                  config;

    /**
     * floatParam2 and floatParam3 are read only when the shake flag is set, so without shake the
     * radius and intensity stay 0.
     */
    public PregameCamera(Race r, GameObjectRes resObj)
    {
        config = resObj;
        race = r;
        order = resObj.intParam1;
        duration = resObj.floatParam1;
        elapsed = 0f;
        lockToPlayer = resObj.intParam2 != 0;
        active = false;

        hasOffset = resObj.intParam3 != 0;
        hasShake = resObj.intParam4 != 0;
        shakeOffset = new SimpleVector();
        if (hasShake)
        {
            shakeRadius = resObj.floatParam2;
            shakeIntensity = resObj.floatParam3;
        }

        origin = SimpleVector.a(resObj.position);
        target = SimpleVector.a(resObj.rotation);

        if (hasOffset)
        {
            offset = SimpleVector.a(resObj.offset);
            offset.x = -offset.x;
            offset.n(origin);
        } else
        {
            offset = new SimpleVector();
        }

        rotation = new Matrix();
    }

    /**
     * scale is elapsed / duration, so it is 0 at the start of the shot. target's y and x
     * components, plus z when not locked to the player, feed the rotation matrix, which gives the
     * direction and up vectors. The eye starts at origin, moves along offset and takes the shake,
     * then the pose is committed to the cutscene camera.
     */
    private void updateCamera(float scale)
    {
        SimpleVector eye = new SimpleVector();
        rotation.a();
        rotation.c(target.y);
        rotation.a(rotation.b(Util.tmpVectorB), target.x);
        if (!lockToPlayer)
        {
            rotation.a(rotation.d(Util.tmpVectorB), target.z);
        }

        SimpleVector dir = rotation.d(Util.tmpVectorB);
        SimpleVector up = rotation.c(Util.tmpVectorC);
        if (lockToPlayer)
        {
            // aim at the player car
        	playerModel.position(dir);
            dir.n(origin);
            SimpleVector right = up.a(dir, Util.tmpVectorD);
            dir.a(right, up);
        }

        eye.b(origin);
        if (hasOffset)
        {
            // move along the offset as the shot progresses, clamped at the end
            float s = (scale > 1.0f) ? 1.0f : scale;

            SimpleVector movement = new SimpleVector();
            movement.b(offset);
            movement.c(s);

            eye.m(movement);
        }

        if (hasShake)
        {
            applyShake(eye);
        }

        // Applied even without shake; in that case shakeOffset holds its constructed value.
        eye.m(shakeOffset);

        CameraHolder.getInstance().cutsceneCamera.setLookAt(eye, up, dir);
        CameraHolder.getInstance().cutsceneCamera.commitLookAt(eye, up, dir);
    }

    /**
     * Takes the smallest squared horizontal (x and z only) distance from the eye to the player and
     * to each of the first npcNum NPC cars. It then picks a random offset whose size grows as that
     * distance shrinks inside shakeRadius.
     */
    private void applyShake(SimpleVector eye)
    {
        float maxDistanceSq = shakeRadius * shakeRadius;
        ModelComponent playerModel = (ModelComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);

        SimpleVector pos = Util.tmpVectorD;
        playerModel.position(pos);
        float distance = (eye.x - pos.x) * (eye.x - pos.x) 
        		        + (eye.z - pos.z) * (eye.z - pos.z);

        for (int i = 0; i < race.getRaceData().npcNum; i++)
        {
            ModelComponent m = (ModelComponent) race.getRaceData().npcCars[i].getComponent(Component.ComponentType.MODEL3D);
            m.position(pos);

            float d = (eye.x - pos.x) * (eye.x - pos.x) 
            		+ (eye.z - pos.z) * (eye.z - pos.z);

            if (d < distance)
            {
                distance = d;
            }
        }

        // the closer the nearest car, the stronger the shake
        if (distance > maxDistanceSq)
        {
            shakeOffset.b(SimpleVector.a);
        } else
        {
            // Example: shakeRadius 10 gives maxDistanceSq 100, and a nearest car at squared
            // distance 36 gives (100 - 36) / 100 = 0.64 times shakeIntensity. Each axis then gets
            // nextFloat in [0, 1) times that scale.
            float scale = (maxDistanceSq - distance) / maxDistanceSq * shakeIntensity;

            shakeOffset.x = RandomUtil.RANDOM.nextFloat() * scale;
            shakeOffset.y = RandomUtil.RANDOM.nextFloat() * scale;
            shakeOffset.z = scale * RandomUtil.RANDOM.nextFloat();
        }
    }

    /**
     * Pairs the FOLLOW_FRONT view with the first NPC model whose isFollowFrontFrom is true and the
     * player model. If no NPC qualifies, setTargets is skipped but the config is still applied and
     * the mode is still switched.
     */
    private void setupFollowCamera()
    {
        followCamera = (ViewModeFollow) CameraHolder.getViewMode(CameraController.ViewModeType.FOLLOW_FRONT);

        Entity[] npcCars = race.getRaceData().npcCars;
        ModelComponent[] models = new ModelComponent[npcCars.length];

        for (int i = 0; i < npcCars.length; i++)
        {
            models[i] = (ModelComponent) npcCars[i].getComponent(Component.ComponentType.MODEL3D);
            if (models[i].isFollowFrontFrom())
            {
                followCamera.setTargets(models[i], playerModel);
                break;
            }
        }

        followCamera.applyConfig(config);
        followCamera.setActive(true);
        CameraHolder.setViewMode(CameraController.ViewModeType.FOLLOW_FRONT);
    }

    @Override
    public Res.GAMEOBJECT_TYPE getType()
    {
        return Res.GAMEOBJECT_TYPE.PREGAME_CAMERA;
    }

    /**
     * Returns until GameViewManager exists and this shot is active. The first active frame runs
     * the start work and then falls through to the timing step in the same frame.
     */
    @Override
    public void update(long delta)
    {
        if (!GameViewManager.isCreated())
        {
            return;
        }

        if (!active)
        {
            return;
        }

        if (pendingStart)
        {
            pendingStart = false;

            // Only the first shot triggers the start voice, the race music and
            // GameLauncher.notifyStop.
            if (order == 1)
            {
                SoundManager.getInstance().playSound(RawRes.voice_start_2);
                ActivityLifecycleHelper.playRaceMusic();
                GameLauncher.notifyStop();
            }

            if (viewMode == CameraController.ViewModeType.FOLLOW_FRONT)
            {
                setupFollowCamera();
            } else if (CameraHolder.getViewModeType() != CameraController.ViewModeType.CUTSCENE)
            {
                CameraHolder.setViewMode(CameraController.ViewModeType.CUTSCENE);
            }
        }

        // The end is checked before elapsed grows, so a shot ends on the frame after elapsed first
        // exceeds duration.
        if (elapsed > duration)
        {
            // Clearing active makes later updates return early. The next shot starts at elapsed 0
            // with its own pendingStart still set.
            elapsed = duration;
            active = false;

            if (nextCamera != null)
            {
                nextCamera.active = true;
                nextCamera.elapsed = 0f;
            } else
            {
                // last pregame shot: hand control over to the player
                MoveComponent cmp = (MoveComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
                cmp.setEnabled(true);

                CameraHolder.setViewMode(CameraController.ViewModeType.FOLLOW);

                EngineHelper.handler.sendEmptyMessage(3410);
                GameViewManager.getInstance().handler.sendEmptyMessage(9);

                RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
                // Exhaust starts only when the EPlayerMovement system is a PlayerCar.
                if (system instanceof PlayerCar)
                {
                	((PlayerCar) system).startShowExhaust();
                }
            }
        } else
        {
            // Example: a 16 ms frame adds 0.016 s. Follow-front shots skip updateCamera because
            // the view mode moves the camera itself.
            elapsed += delta * 0.001f;
            if (viewMode != CameraController.ViewModeType.FOLLOW_FRONT)
            {
                updateCamera(elapsed / duration);
            }
        }
    }

    /**
     * Returns the chain to its start: only order 1 is active and every shot redoes its start work.
     * The nextCamera links are kept.
     */
    @Override
    public void reset(BehaviorSystem s)
    {
        if (order == 1)
        {
            active = true;
        } else
        {
            active = false;
        }
        elapsed = 0f;
        pendingStart = true;
    }

    /**
     * Caches the player model and links nextCamera to the first PREGAME_CAMERA behavior whose
     * order is one higher. For a cutscene first shot it sets CUTSCENE and poses the camera at
     * scale 0, so the first frame already shows the start of the shot.
     */
    @Override
    public void onCreate(BehaviorSystem scene)
    {
        playerModel = (ModelComponent) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);

        // link to the camera that plays after this one
        for (Behavior b : scene.getBehaviors())
        {
            if (b.getType() != Res.GAMEOBJECT_TYPE.PREGAME_CAMERA)
            {
                continue;
            }

            PregameCamera camera = (PregameCamera) b;
            if (camera.order == order + 1)
            {
                nextCamera = camera;
                break;
            }
        }

        if (config.type == Res.GAMEOBJECT_TYPE.FOLLOW_FRONT_CAMERA)
        {
            viewMode = CameraController.ViewModeType.FOLLOW_FRONT;
        }

        if (order == 1)
        {
            active = true;
            // Marks the race as started only if it is not already marked.
            if (!GameDataManager.getInstance().getRaceInfo().isRaceStarted())
            {
                GameDataManager.getInstance().getRaceInfo().setRaceStarted(true);
            }

            if (viewMode != CameraController.ViewModeType.FOLLOW_FRONT)
            {
                CameraHolder.setViewMode(CameraController.ViewModeType.CUTSCENE);
                updateCamera(0f);
            }
        }
    }
}
