/*
 * Launches drones from one car at another and drives each drone every frame until it hits or
 * expires. activate picks a victim with findTarget, builds the drone through createItemEntity and
 * stores an ActiveEntry; createItemEntity leaves the new model and move component in the model and
 * move fields, so it must run before activate reads them. update first places each drone beside
 * the launcher, then either flies it along the road with no target or chases the target, where
 * coming within 400 units applies hit skills, collisions and a slowing buff. Entries end on a hit
 * or after 4000 ms and are removed after the loop. The SimpleVector fields are scratch space
 * shared by all methods.
 */
package com.mz.racing.play.item;

import com.common.util.math.RandomUtil;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ComWayPoint.RoadSide;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.play.item.data.ProductData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroAirVehicleItem extends AbstractItem
{
    /**
     * Base duration in ms of the slowing buff, before negative_time_reduce shortens it on a hit.
     */
    private long attackDelay = 1000l;
    protected MoveComponent move;
    protected ModelComponent model;
    protected float height = 0.0f;
    protected List<ActiveEntry> activeItems = new ArrayList<ActiveEntry>();
    protected long elapsed = 0l;
    private ComWayPoint wayPoint;
    /**
     * When true, launches with no victim get a random lane offset and fly by moveAlongPath; when
     * false they use accelerate plus followTarget.
     */
    private boolean randomizeLane = true;
    /**
     * Scratch vectors reused to avoid per-frame allocation. Several methods write the same ones
     * (heading, wpDir, delta), so no value outlives the call that set it, except correction, which
     * keeps growing while airborne.
     */
    private SimpleVector offset = SimpleVector.a();
    private SimpleVector backOffset = SimpleVector.a();
    private SimpleVector tangent = SimpleVector.a();
    private SimpleVector pointOut = SimpleVector.a();
    private SimpleVector heading = SimpleVector.a();
    private SimpleVector wpDir = SimpleVector.a();
    private SimpleVector dir = SimpleVector.a();
    private SimpleVector rotation = SimpleVector.a();
    private SimpleVector correction = SimpleVector.a();
    private SimpleVector delta = SimpleVector.a();
    private SimpleVector newPos = SimpleVector.a();
    /**
     * Hit animations, each updated by update until it reports isShowingFinished.
     */
    private List<NpcShowAnimation> explosions = new ArrayList<NpcShowAnimation>();
    /**
     * World up axis passed to setOrientation.
     */
    private SimpleVector up = SimpleVector.a(0.0f, 1.0f, 0.0f);


    /**
     * Sets the item type, a range of 1000 and an 8000 ms cooldown for the inherited item logic.
     */
    public MicroAirVehicleItem(Entity entity)
    {
        super(entity);
        itemType = EItemType.EMICRO_AIR_VEHICLE;
        range = 1000.0f;
        cooldownTime = 8000l;
    }

    /**
     * Aims the drone at a point 100 units ahead along its next waypoint, shifted sideways by the
     * waypoint height times the lane offset, then moves it forward. Without waypoint points it
     * only moves along +z.
     */
    @SuppressWarnings("deprecation")
	private void moveAlongPath(ModelComponent model, ComWayPoint wp, MoveComponent mc, long step)
    {
        if (wp != null && wp.getPoints() != null)
        {
            WayPoint point = wp.getNextPoint();
            heading.b(point.getDirection());
            heading.c(100.0f);
            heading.m(point.getPosition());
            point.getMatrix().b(wpDir);
            wpDir.c(point.getHeight() * wp.getLaneOffset());
            heading.m(wpDir);

            SimpleVector center = model.position(Util.tempPosition);
            dir.b(heading);
            dir.n(center);
            dir.d(dir);

            model.getObject3d().f(rotation);
            // The turn blend grows with speed: percent = step * speed / 200000, clamped to [0, 1].
            // For step 16 and speed 500 that is 16 / 400 = 0.04. Speed 0 gives 16 / infinity = 0,
            // so the drone does not turn.
            float percent = (float) step / (200000.0f / mc.getSpeed());
            percent = RandomUtil.clamp(percent, 0, 1.0f);
            VectorMath.interpolate(rotation, dir, percent, delta);

            newPos.b(delta.x, delta.y, delta.z);
            SimpleVector rotPoint = model.getObject3d().e(Util.tempPoint);
            model.getObject3d().a(newPos, rotPoint);
            model.heading(heading);

            float hSpeed = mc.getMaxSpeed();
            // The forward distance is maxSpeed * step * 0.001, capped at 180 units per call;
            // maxSpeed 300 over 16 ms moves 4.8 units.
            float fwd = hSpeed * step;
            fwd = 0.001f * fwd;
            fwd = fwd >= 180 ? 180 : fwd;
            heading.c(fwd);
            wp.resolveCollisions(step, wpDir, heading, delta);
            // gravity
            if (wp.isGrounded())
            {
                correction.b(0.0f, 0.0f, 0.0f);
            }
            else
            {
                // While airborne, the delta left by resolveCollisions is scaled by -(acceleration
                // * step * 0.001) and added to correction. correction is reset only once grounded,
                // so the drop grows frame by frame.
                float gstep = 0.001f;
                float downs = mc.acceleration * step * gstep;
                delta.c(-downs);
                correction.m(delta);
            }
            heading.m(correction);
            model.translate(heading);
            mc.applyDelta(heading);
        }
        else
        {
            // With no path, moves by maxSpeed * step * 0.001 along +z, with no turn and no 180
            // cap.
            float hSpeed = mc.getMaxSpeed();
            float fwd = hSpeed * step;
            float step_scale = 0.001f;
            fwd = step_scale * fwd;
            heading.b(0.0f, 0.0f, fwd);
            model.translate(heading);
            mc.applyDelta(heading);
        }
    }


    /**
     * Outside boss fights, translates the model by the negated offset, then by the offset again
     * after resolveCollisions adjusts it, or after its y is zeroed when there are no points.
     * Callers in update pass the drone's own position as target.
     */
    private void followTarget(ModelComponent model, SimpleVector target, long step, ComWayPoint wp)
    {
        if (GameInterface.getInstance().getRace().getRaceData().env.type != RaceType.BOSS_FIGHT)
        {
            model.position(offset);
            offset.n(target);
            backOffset.b(offset);
            backOffset.c(-1.0f);
            model.translate(backOffset);
            if (wp.getPoints() != null)
            {
                wp.resolveCollisions(step, tangent, offset, pointOut);
            }
            else
            {
                offset.y = 0;
            }
            model.translate(offset);
        }
    }


    /**
     * Slowing buff applied on a hit: AcceleratorData built with 200, the given duration and -0.8,
     * with bit 8 OR'ed into whatever priority the constructor set.
     */
    @Override
    protected BuffData createBuff(long interval)
    {
        AcceleratorData buff = new AcceleratorData(200, interval, -0.8f);
        buff.priority |= 8;
        return buff;
    }


    /**
     * Records a hit on the car's ScoreComponent. A null or dead car, or one without a score
     * component, is left unchanged. update calls this with the launching car.
     */
    @Override
    public void clearScore(Entity target)
    {
        if (target == null || !target.isAlive())
        {
            return;
        }
        ScoreComponent score = (ScoreComponent) target.getComponent(ComponentType.SCORE);
        if (score != null)
        {
            score.recordHit();
        }
    }


    @Override
    public void activate(ItemUse use, Race race)
    {
        // While canUse refuses, nothing happens, not even the sound.
        if (!canUse())
        {
            return;
        }
        // The launch voice plays only for a live launcher (use.target).
        if (use.target.isAlive())
        {
            SoundManager.getInstance().playSound(RawRes.voice_use_microair);
        }
        // aim at target
        RaceData data = race.getRaceData();
        // If the race data has civilians, findTarget's last flag is true.
        if (data.getCivilians() != null)
        {
            use.car = findTarget(use, race, 1, true);
        }
        else
        {
            use.car = findTarget(use, race, 1, false);
        }
        // With the not_reattacked effect active and a live victim found, the launch is dropped
        // before any entity is built or useItem runs.
        if (CarSpecialSystem.getInstance().checkEffect("not_reattacked")
            && (use.car != null && use.car.isAlive()))
        {
            return;
        }
        if (use.car != null && use.car.isAlive())
        {
            // The player movement system is looked up once and cached in movement, before the
            // under-attack warning is shown.
            if (movement == null)
            {
                RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
                if (system instanceof MovementSystemBase)
                {
                    movement = (PlayerCar) system;
                }
            }
            movement.showUnderAttackWaring();
        }
        // Must come before the lines below, since createItemEntity stores the new drone's model
        // and move component in the model and move fields.
        Entity entity = createItemEntity(use);

        // The launcher model m supplies the start position and the heading for the new drone's 3D
        // object.
        SimpleVector center = model.position(Util.tempPosition);
        ModelComponent m = (ModelComponent) use.target.getComponent(ComponentType.MODEL3D);
        SimpleVector targetCenter = m.position(Util.tempPoint);
        targetCenter = targetCenter.g(center);
        model.getObject3d().a(targetCenter);

        MoveComponent targetMove = (MoveComponent) use.target.getComponent(ComponentType.MOVE);
        // Starts at use.target's current speed and flies at its own top speed on top of it.
        move.setSpeed(targetMove.getSpeed());
        move.setExtraSpeed(targetMove.getSpeed());
        model.setOrientation(m.heading(Util.tempHeading), up);
        // The drone's object is added to the launcher's world here and removed by removeFinished.
        entity.getContext().getWorld().b(model.getObject3d());
        // follow target
        target = use.car;
        // If no victim is found in a boss fight, the drone chases the boss car instead; otherwise
        // it flies targetless along the road.
        if (target == null)
        {
            RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
            if (raceData.env.type == RaceType.BOSS_FIGHT)
            {
                target = raceData.bossCar;
            }
        }
        // The entry keeps this launch's model, move component and waypoint copy, because the item
        // fields are overwritten by the next launch and cleared by removeFinished.
        ActiveEntry ae = new ActiveEntry(this);
        ae.setEntity(entity);
        ae.setModel(model);
        ae.setMoveComponent(move);
        ae.setSource(holder);
        ae.setTarget(target);
        ae.setWayPoint(wayPoint);
        ae.setDecoy(m);
        activeItems.add(ae);
        useItem(use);
    }

    /**
     * True when the drone is closer than 400 units to target. When the item's current waypoint
     * copy has no points, heights are ignored: a drone at (0, 300, 0) and a target at (300, 0, 0)
     * measure 300 and count as in range, though they are about 424 apart in 3D. Overwrites the
     * heading and wpDir scratch vectors.
     */
    protected boolean isWithinRange(ModelComponent model, SimpleVector target)
    {
        model.position(heading);
        wpDir.b(target);
        if (wayPoint.getPoints() == null)
        {
            heading.y = wpDir.y = 0.0f;
        }
        float distance = VectorMath.distance(heading, wpDir);
        return distance < 400.0f;
    }


    /**
     * Builds the drone entity in the launcher's context from a copied robot model, a move
     * component tuned from product 1's maxSpeed and acceleration, and a copy of the launcher's
     * waypoint. It stores the new model and move component in the model and move fields for
     * activate.
     */
    @SuppressWarnings("deprecation")
	protected Entity createItemEntity(ItemUse use)
    {
        // entity
        Entity entity = Entity.create(
            GameInterface.getItemDefine(EItemType.EMICRO_AIR_VEHICLE).getName(),
            use.target.getContext());
        // model
        ModelComponent newModel = new ModelComponent();
        newModel.init(ModelLoader.copyModel(Res.models.get("robot"), true, true));
        newModel.getObject3d().e(2.0f);
        entity.addComponent(newModel);
        // move
        MoveComponent newMove = new MoveComponent();
        ProductData prod = (ProductData) PayInfoManager
                .getInstance().getProduct(1);
        newMove.configure(prod.maxSpeed, prod.acceleration, 10.0f, 0.0f);
        entity.addComponent(newMove);
        // waypoint
        ComWayPoint targetWayPoint = (ComWayPoint) use.target.getComponent(ComponentType.WAYPOINT);
        if (targetWayPoint != null)
        {
            // The drone gets its own ComWayPoint from copy(), not the launcher's component.
            this.wayPoint = targetWayPoint.copy();
            // Random lane offset only for launches with no car and with randomizeLane set.
            if (use.car == null && randomizeLane)
            {
                // The offset lies in [-0.5, 0.5). moveAlongPath multiplies it by the waypoint
                // height to shift the aim point sideways.
                float side = RandomUtil.random.nextFloat() - 0.5f;
                wayPoint.setLaneOffset(side);
            }
            wayPoint.setManualControl(true);
            entity.addComponent(wayPoint);
        }
        else
        {
            // Without a launcher waypoint, the assert fires and the entity gets no waypoint, while
            // the wayPoint field keeps its previous value.
            AssertUtil.check(targetWayPoint);
        }
        this.move = newMove;
        this.model = newModel;
        return entity;
    }


    /**
     * Clears the per-launch fields, then drops every finished entry and removes its model from the
     * source's world. i-- keeps the element that shifts into slot i from being skipped.
     */
    protected void removeFinished()
    {
        target = null;
        move = null;
        model = null;
        for (int i = 0; i < activeItems.size(); i++)
        {
            ActiveEntry ae = activeItems.get(i);
            if (ae.isFinished())
            {
                ae.getSource().getContext().getWorld().a(ae.getModel().getObject3d());
                this.activeItems.remove(i);
                i--;
            }
        }
    }


    /**
     * Drives every active drone one frame, then removes finished ones and advances hit animations.
     */
    @Override
    public void update(long interval)
    {
        super.update(interval);
        if (activeItems.size() >= 0)
        {
            for (int n = 0; n < activeItems.size(); n++)
            {
                ActiveEntry ae = activeItems.get(n);
                ModelComponent activeModel = ae.getModel();
                MoveComponent activeMove = ae.getMoveComponent();

                Entity target = ae.getTarget();
                Entity source = ae.getSource();

                ComWayPoint activeWayPoint = ae.getWayPoint();
                // Each entry's own waypoint copy is advanced every frame, before placement or
                // movement.
                if (activeWayPoint != null)
                {
                    activeWayPoint.update(interval);
                }

                long timer = ae.getTimer();
                // Timer 0 marks the placement frame right after launch. The timer then becomes
                // interval, so the next frame takes the flight branch, unless interval is 0.
                if (timer <= 0.0f)
                {
                    ModelComponent targetModel = ae.getDecoy();
                    SimpleVector sideOffset = targetModel.getObject3d().d(Util.tempPosition);
                    RoadSide side = ae.getRoadSide();
                    // NONE only records the waypoint's side and adds the vector from the decoy
                    // unscaled. LEFT scales it by 25, and any other side, including the initial
                    // null, by -25.
                    if (side == RoadSide.NONE)
                    {
                        ae.setRoadSide(activeWayPoint.getRoadSide());
                    }
                    else if (side == RoadSide.LEFT)
                    {
                        sideOffset.c(25.0f);
                    }
                    else
                    {
                        sideOffset.c(-25.0f);
                    }
                    SimpleVector targetPosition = targetModel.position(Util.tempPoint);
                    targetPosition.m(sideOffset);
                    // Moves the drone by the vector formed from the offset point and its current
                    // position, and matches the decoy's heading.
                    activeModel.translate(targetPosition.g(activeModel.position(Util.tempHeading)));
                    activeModel.setOrientation(targetModel.heading(Util.tempDirection), up);

                    ae.setTimer(timer + interval);
                    if (wayPoint != null)
                    {
                        wayPoint.setManualControl(true);
                    }
                    activeModel.heading(heading);
                    float maxSpeed = activeMove.getMaxSpeed();
                    float forward = maxSpeed * interval;
                    float step = 0.001f;
                    forward = step * forward;
                    // Same forward step as moveAlongPath: maxSpeed * interval * 0.001, at most
                    // 180.
                    forward = forward >= 180 ? 180 : forward;
                    heading.c(forward);
                    if (activeWayPoint != null)
                    {
                        activeWayPoint.resolveCollisions(interval, tangent, offset, pointOut);
                        // gravity
                        if (activeWayPoint.isGrounded())
                        {
                            correction.b(0.0f, 0.0f, 0.0f);
                        }
                        else
                        {
                            step = 0.001f;
                            float down = move.acceleration * interval * step;
                            delta.c(-down);
                            correction.m(delta);
                        }
                    }
                    else
                    {
                        correction.b(0.0f, 0.0f, 0.0f);
                    }
                    heading.m(correction);
                    activeModel.translate(heading);
                }
                else
                {
                    if (wayPoint != null)
                    {
                        wayPoint.setManualControl(true);
                    }
                    // Targetless drones fly the road for 4000 ms, which is about 250 frames at 16
                    // ms per frame.
                    if (target == null)
                    {
                        activeMove.advance(interval);
                        SimpleVector offset = activeModel.position(Util.tempPosition);
                        if (randomizeLane)
                        {
                            moveAlongPath(activeModel, activeWayPoint, activeMove, interval);
                        }
                        else
                        {
                            activeMove.accelerate(interval);
                            // followTarget gets the drone's own position as its target.
                            followTarget(activeModel, offset, interval, ae.getWayPoint());
                        }
                        ae.setTimer(ae.getTimer() + interval);
                        if (ae.getTimer() > 4000l)
                        {
                            ae.setTimer(0l);
                            ae.setFinished(true);
                        }

                    }
                    else
                    {
                        // Chasing drones also expire after 4000 ms, even if they never get in
                        // range.
                        ae.setTimer(ae.getTimer() + interval);
                        ModelComponent targetModel = (ModelComponent) target
                                .getComponent(ComponentType.MODEL3D);
                        SimpleVector targetPosition = targetModel.position(Util.tempTargetPosition);
                        SimpleVector offset = activeModel.position(Util.tempSelfPosition);

                        activeMove.follow(targetPosition, interval);
                        if (ae.getWayPoint() != null)
                        {
                            followTarget(activeModel, offset, interval, ae.getWayPoint());
                        }
                        if (isWithinRange(activeModel, targetPosition))
                        {
                            // A live launcher scores the hit. The skill task is posted to run
                            // later on the engine handler, the launcher's score records it, and an
                            // explosion animation starts on the victim and stays in explosions.
                            if (source.isAlive())
                            {
                                // hit others
                                Runnable run = new HitSkillTask(this);
                                EngineHelper.handler.post(run);
                                clearScore(source);
                                Util.playExploreVoice();
                                NpcShowAnimation explosion = new NpcShowAnimation(GameInterface.getInstance()
                                        .getRace(), target);
                                explosion.onReset();
                                explosion.beginState();
                                explosions.add(explosion);
                                CharacterSkillSystem.getInstance().onHitOther(
                                    EItemType.EMICRO_AIR_VEHICLE, target);
                            }
                            else if (target.isAlive())
                            {
                                // hited by others
                                CharacterSkillSystem.getInstance().onHitted(
                                    EItemType.EMICRO_AIR_VEHICLE, source);
                                // With a dead launcher and a live victim, onHitted is reported
                                // with the launcher. The INVERSE effect points the local target at
                                // the launcher, so the collisions below land on it.
                                if (CharacterSkillSystem.getInstance().hasEffect(
                                    SkillEffect.INVERSE))
                                {
                                    target = source;
                                }
                                target.collideWith(source);
                                target.collideWith(source, progressMax);
                                playEffect(target);
                            }
                            // The boss takes the collision instead of a buff; any other car gets
                            // the slowing buff.
                            RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
                            if (raceData.env.type == RaceType.BOSS_FIGHT
                                && target == raceData.bossCar)
                            {
                                target.collideWith(source);
                                target.collideWith(source, progressMax);
                            }
                            else
                            {
                                BuffComponent bc = (BuffComponent) target.getComponent(BuffComponent
                                        .buffType());
                                long time = attackDelay;
                                if (target.isAlive())
                                {
                                    float reduce = CarSpecialSystem.getInstance().getEffectValue(
                                        "negative_time_reduce");
                                    // For a live victim, the buff time shrinks by
                                    // negative_time_reduce: 1000 ms with 0.3 becomes 700 ms, while
                                    // a dead victim keeps the full attackDelay. not_reattacked,
                                    // applied next, makes activate refuse the next launch at a
                                    // live car.
                                    time = (long) (time - time * reduce);
                                    CarSpecialSystem.getInstance().applyEffect("max_speed_add");
                                    CarSpecialSystem.getInstance().applyEffect("not_reattacked");
                                }
                                if (bc != null)
                                {
                                    bc.addBuff(createBuff(time));
                                }

                            }

                            ParticleManager.getInstance().spawnDefault(activeModel.getObject3d(),
                                "explode");
                            // A hit ends the flight at once, with an explode particle at the
                            // drone.
                            ae.setTimer(0l);
                            ae.setFinished(true);

                        }
                        if (ae.getTimer() > 4000l)
                        {
                            ae.setTimer(0l);
                            ae.setFinished(true);
                        }
                    }

                    // While the entry has no effect group, robot particles are spawned at the
                    // drone on every flight frame.
                    if (ae.getEffect() == null)
                    {
                        ParticleManager.getInstance().spawnDefault(activeModel.getObject3d(),
                            "robot");
                    }

                }
            }
            // Runs after the loop so removals don't shift entries mid-iteration. It also clears
            // target, move and model every frame.
            removeFinished();
            if (!explosions.isEmpty())
            {
                Iterator<NpcShowAnimation> it = explosions.iterator();
                while (it.hasNext())
                {
                    NpcShowAnimation etn = it.next();
                    // Finished animations are removed through the iterator; the others advance by
                    // interval.
                    if (etn.isShowingFinished())
                    {
                        it.remove();
                        continue;
                    }
                    etn.update(interval);
                }
            }
        }
        sendProgress(22);
    }


    /**
     * Sets the base slowing-buff duration in ms used by later hits.
     */
    public void setAttackDelay(long attackDelay)
    {
        this.attackDelay = attackDelay;
    }


    public long getAttackDelay()
    {
        return attackDelay;
    }
}
