package com.mz.racing.play.item;

import com.common.util.math.RandomUtil;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.play.item.data.ProductData;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Crossbow weapon item implementation.
 * <p>
 * Functions:
 * - Fire bolt projectiles at a target
 * - Steer bolts toward a moving target
 * - Fire a second arrow with the DOUBLE_ARROW character skill
 * - Without a target, the two arrows are spread apart (split shot)
 * - Damage and slow down targets on hit
 */
public class CrossbowItem extends AbstractItem {
    /**
     * Shared by every CrossbowItem instance because it is static; activate always resets it to
     * false after firing.
     */
    public static boolean firing = false;

    private Race race;

    private final float baseSpeed = 4.0F;
    /**
     * The split-shot window in milliseconds of this item's elapsedTime; the constructor sets it to
     * 500 to 1000.
     */
    private float splitStart;
    private float splitEnd;
    private AcceleratorData shootBuff;

    /**
     * These hold the components of the bolt that createBolt made last. activate reads them right
     * after each createBolt call, so the call order matters.
     */
    private ModelComponent boltEntity;
    private MoveComponent boltMove;

    private ItemUse holder2;
    private Matrix rotation = new Matrix();

    private final String itemKey = "crossbow";

    private final long maxFlightTime = 4000L;

    /**
     * This is the fixed world up direction used to orient each new bolt.
     */
    SimpleVector upVector = SimpleVector.a(0.0F, 1.0F, 0.0F);
    List<CrossbowBolt> bolts = new ArrayList();
    /**
     * Scratch vectors are reused on every call. Their contents are only meaningful within a single
     * call.
     */
    private SimpleVector offset = SimpleVector.a();
    private SimpleVector negOffset = SimpleVector.a();
    private SimpleVector startPos = SimpleVector.a();
    private SimpleVector endPos = SimpleVector.a();
    private SimpleVector boltPosition = SimpleVector.a();
    private SimpleVector targetPosition = SimpleVector.a();

    private final float baseRange = 500.0F;
    private boolean splitShot = false;

    private NpcShowAnimation aiHandler = null;

    private EffectComponent effectComponent;

    /**
     * Create a new crossbow item.
     *
     * @param holder the entity holding/using this item
     */
    public CrossbowItem(Entity holder) {
        super(holder);
        // With baseRange 500 the split runs from 500 ms to 1000 ms after a shot.
        this.splitStart = baseRange;
        this.splitEnd = (baseRange * 2.0F);

        this.itemType = EItemType.ECROSSBOW;
        // activate raises this to 1000 in BOSS_FIGHT races.
        this.range = 500.0F;
        this.cooldownTime = 1500L;
        // This is the slow-down duration passed to createBuff for non-player targets hit by a
        // bolt.
        this.buffKey = 5000L;

        // configureEffect dereferences this, so the holder needs an EFFECT component.
        this.effectComponent = ((EffectComponent) holder.getComponent(ComponentType.EFFECT));
    }

    /**
     * Undo the bolt's movement of this frame and re-apply it through the waypoint's collision check.
     *
     * @param boltModel the bolt's model component
     * @param targetPos the bolt position before this frame's move
     * @param elapsed time elapsed since last frame
     * @param wayPoint the waypoint constraint
     */
    private void moveBolt(ModelComponent boltModel, SimpleVector targetPos, long elapsed, ComWayPoint wayPoint) {
        SimpleVector boltPos = boltModel.position(Util.tmpVectorB);

        this.offset.b(boltPos);
        this.offset.n(targetPos);
        this.negOffset.b(this.offset);

        this.negOffset.c(-1.0F);

        boltModel.translate(this.negOffset);

        // This is skipped when the waypoint has no points.
        if (wayPoint.getPoints() != null) {
            wayPoint.resolveCollisions(elapsed, this.startPos, this.offset, this.endPos);
        }

        boltModel.translate(this.offset);
    }

    /**
     * Configure the user's effect component.
     */
    private void configureEffect() {
        this.effectComponent.stopped = true;
        this.effectComponent.startX = 4.0F;
        this.effectComponent.startY = 500.0F;
    }

    @Override

    /**
     * Create the slow-down debuff for hit targets.
     *
     * @param removeAfter time until buff expires
     * @return the buff data
     */
    protected BuffData createBuff(long removeAfter) {
        // One AcceleratorData is created lazily and then reused. Later calls only overwrite
        // startTime, so every non-player hit gets this same object.
        if (shootBuff == null) {
            shootBuff = new AcceleratorData(147, removeAfter, -1.0F);
            // Sets the same priority flag that update sets on the player's buff.
            shootBuff.priority |= 8;
        } else {
            shootBuff.startTime = removeAfter;
        }

        return shootBuff;
    }

    /*
     * Activate the crossbow item - fires bolts.
     *
     * <p>Activation process:
     * <ol>
     *   <li>Check canUse() and that the cooldown has elapsed</li>
     *   <li>Play use audio when the user is the player</li>
     *   <li>Set range to 1000 in BOSS_FIGHT mode</li>
     *   <li>Pick a target with findTarget(holder, server, 1, true)</li>
     *   <li>Show warning if player targeted by crossbow</li>
     *   <li>Set user animation state to ESHOOT</li>
     *   <li>With the DOUBLE_ARROW skill (player only, not in GOLD races) fire 2 bolts:
     *       the second one aims at the nearest other NPC car within range,
     *       or, without a target, both bolts are spread apart (split shot)</li>
     *   <li>For each bolt:</li>
     *     <ul>
     *       <li>Create the bolt entity</li>
     *       <li>Place it at the user's body with the user's heading</li>
     *       <li>Lift the second split-shot bolt along the user's up side</li>
     *       <li>Add to world and bolt list</li>
     *       <li>Emit "nitrogen_arrow" effect from bolt</li>
     *     </ul>
     *   <li>Consume item</li>
     * </ol>
     *
     * <p>Split shot: between splitStart and splitEnd of elapsed time the two
     * bolts are moved apart in opposite directions.
     *
     * @param holder the entity using the item
     * @param server the race
     */
    @Override
    public void activate(ItemUse holder, Race server) {
        // This runs before canUse is checked, so it happens even when the shot is refused.
        super.activate(holder, server);

        if (!this.canUse()) {
            return;
        }

        // holder2 is stored before any bolt exists, because update passes holder2.target to
        // clearScore on every hit.
        this.race = server;
        this.holder2 = holder;

        // An elapsedTime of 0 bypasses the cooldown. Otherwise a shot needs getCooldown() ms since
        // the reset below.
        if ((this.elapsedTime != 0L) && (this.elapsedTime < getCooldown())) {
            return;
        }

        // In this method holder.target is the shooter and holder.car is the chosen victim.
        if (holder.target.isPlayer()) {
            SoundManager.getInstance().playSound(RawRes.voice_use_crossbow);
        }

        Race.RaceType raceType = GameInterface.getInstance().getRace().getRaceData().env.type;
        if (raceType == Race.RaceType.BOSS_FIGHT) {
            this.range = 1000.0F;
        }

        // The result may be null, and then the skill path below fires a split shot.
        holder.car = findTarget(holder, server, 1, true);
        if ((holder.car != null) && (holder.car.isPlayer())) {
            // The player movement system is looked up once and cached in movement.
            if (this.movement == null) {
                RaceSystem raceSystem = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);

                if ((raceSystem instanceof MovementSystemBase)) {
                    this.movement = ((PlayerCar) raceSystem);
                }
            }

            this.movement.showUnderAttackWaring();
        }

        configureEffect();
        // Resetting this starts both the cooldown and the split-shot timing window in update.
        this.elapsedTime = 0L;

        ComAnimationController anim = (ComAnimationController) holder.target.getComponent(ComponentType.ANIMATION_CONTROLLER);
        if (anim != null) {
            anim.requestState(ComAnimationController.EMotoState.ESHOOT);
        }

        // Slot 0 holds the main target and slot 1 holds the second bolt's target. A null slot
        // makes that bolt fly straight.
        Entity[] tempTargets = {holder.car, null};
        int n = 1;
        this.splitShot = false;

        if ((holder.target.isPlayer())
                && (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.DOUBLE_ARROW))
                && (server.getRaceData().env.type != Race.RaceType.GOLD)
                && (server.getRaceData().npcCars != null)) {
            if (tempTargets[0] != null) {
                n = 2;

                Entity firstTarget = null;
                // Distances are measured from the first target's model, so the second bolt picks
                // the NPC car closest to the first target.
                ModelComponent targetModel = (ModelComponent) tempTargets[0].getComponent(ComponentType.MODEL3D);
                // This is only read after firstTarget has been set.
                float minDist = 0.0F;
                SimpleVector holderPos = targetModel.position(Util.tmpVectorB);
                holderPos.m(targetModel.getCenter(Util.tmpVectorG));

                for (Entity car : server.getRaceData().npcCars) {
                    if (car != null) {

                        if (car == tempTargets[0]) {
                            continue;
                        }

                        float toTarget = VectorMath.distanceSquared(holderPos,
                                ((ModelComponent) car.getComponent(ComponentType.MODEL3D)).position(Util.tmpVectorC));

                        // Squared distances avoid a square root; a range of 500 compares against
                        // 250000. On a tie the earlier car in the list is kept.
                        if (toTarget < (this.range * this.range)) {
                            if (firstTarget == null) {
                                firstTarget = car;
                                minDist = toTarget;
                            } else if (minDist > toTarget) {
                                firstTarget = car;
                                minDist = toTarget;
                            }
                        }
                    }
                }

                // This stays null when no other NPC car is in range, and then the second bolt
                // flies straight.
                tempTargets[1] = firstTarget;
            } else {
                // With no target both bolts fly untargeted, and update pushes them apart during
                // the split window.
                this.splitShot = true;
                n = 2;
            }
        }

        for (int i = 0; i < n; i++) {
            Entity bolt = createBolt(holder);

            // boltEntity was just replaced by createBolt, so this is the new bolt's position.
            SimpleVector pos = this.boltEntity.position(Util.tmpVectorB);

            // Both m2 and boltModel are the shooter's model, not the bolt's.
            ModelComponent m2 = (ModelComponent) holder.target.getComponent(ComponentType.MODEL3D);

            ModelComponent boltModel = (ModelComponent) holder.target.getComponent(ComponentType.MODEL3D);
            // The "_body_" sub-object is the placement origin when present; otherwise the whole
            // model is used.
            Object3D obj = boltModel.getExtraObject3d("_body_");

            this.rotation.d(boltModel.getObject3d().v());
            SimpleVector targetPos;
            if (obj == null) {
                targetPos = boltModel.getObject3d().h(Util.tmpVectorB);
            } else {
                targetPos = obj.h(Util.tmpVectorB);
            }
            this.rotation.a(3, targetPos.x, targetPos.y, targetPos.z, 1.0F);

            SimpleVector offset = targetPos.g(pos);
            this.boltEntity.getObject3d().b(false);

            this.boltEntity.getObject3d().w().d(this.rotation);

            // Only the second split-shot bolt is lifted along the shooter's up side, after the
            // translation is set. this.offset is the field scratch vector, separate from the
            // local offset.
            if ((this.splitShot) && (i == 1)) {
                boltModel.upSide(this.offset);
                this.offset.c(3.0F);

                this.boltEntity.translate(this.offset);
            }
            this.boltEntity.setOrientation(m2.heading(Util.tmpVectorC), this.upVector);
            this.boltEntity.getObject3d().b(true);

            MoveComponent move2 = (MoveComponent) holder.target.getComponent(ComponentType.MOVE);
            // The bolt starts at the shooter's current speed and flies at its own top speed on
            // top of it, as a cobweb does.
            this.boltMove.setSpeed(move2.getSpeed());
            this.boltMove.setExtraSpeed(move2.getSpeed());

            // removeFinishedBolts takes the object out of the world again.
            bolt.getContext().getWorld().b(this.boltEntity.getObject3d());

            CrossbowBolt bolt2 = new CrossbowBolt(this);
            bolt2.setBolt(bolt);
            bolt2.setModel(this.boltEntity);
            bolt2.setMoveComponent(this.boltMove);
            // The owner is the item's holder entity, not the ItemUse parameter.
            bolt2.setOwner(this.holder);
            bolt2.setTarget(tempTargets[i]);
            bolt2.setWayPoint((ComWayPoint) this.boltEntity.getComponent(ComponentType.WAYPOINT));
            bolt2.setTrailModel(m2);

            // setEffect makes the trail loop until removeFinishedBolts releases it.
            bolt2.setEffect(ParticleManager.getInstance().spawnDefault(bolt2.getModel().getObject3d(), "nitrogen_arrow"));

            this.bolts.add(bolt2);
        }

        // The item is consumed only after all bolts are in the list.
        useItem(holder);

        firing = false;
    }

    /**
     * True when the bolt is within hit distance of the target position.
     */
    protected boolean isInRange(ModelComponent source, SimpleVector targetPos) {
        // 600 is a squared distance, so a bolt hits within about 24.5 units of the target point.
        return VectorMath.distanceSquared(source.position(Util.tmpVectorD), targetPos) < 600.0F;
    }

    /**
     * Create a bolt entity from the item template.
     *
     * @param holder the entity firing the bolt
     * @return the new bolt entity
     */
    protected Entity createBolt(ItemUse holder) {
        Entity b = Entity.create(GameInterface.getItemDefine(EItemType.ECROSSBOW).getName(), holder.target.getContext());

        // A separate model is loaded for every bolt.
        Object3D boltModel = ModelLoader.copyModel(Res.model.get("crossbow"), true, true);

        ModelComponent m = new ModelComponent();
        m.init(boltModel);

        m.getObject3d().e(5.0F);
        b.addComponent(m);

        MoveComponent mc2 = new MoveComponent();
        ProductData itemData2 = (ProductData) PayInfoManager.getInstance().getProduct(40);
        // The bolt's speed limits come from the product info with id 40.
        mc2.init(itemData2.maxSpeed, itemData2.acceleration, 10.0F, 0.0F);

        b.addComponent(mc2);
        ComWayPoint wayPoint = (ComWayPoint) holder.target.getComponent(ComponentType.WAYPOINT);

        if (wayPoint != null) {
            ComWayPoint wayPoint2 = wayPoint.copy();

            // holder.car must be set before this call. activate assigns it first.
            if (holder.car == null) {
                // An untargeted bolt gets a random lane offset in [-0.5, 0.5).
                wayPoint2.setLaneOffset(RandomUtil.random.nextFloat() - 0.5F);
            }

            b.addComponent(wayPoint2);
        } else {
            // The shooter is expected to have a waypoint component.
            AssertUtil.assertNotNull(wayPoint);
        }

        // These fields are read by activate right after this call.
        this.boltEntity = m;
        this.boltMove = mc2;

        return b;
    }

    /**
     * Remove completed/finished bolts from the list and the world.
     */
    protected void removeFinishedBolts() {
        for (int i = 0; i < this.bolts.size(); i++) {
            CrossbowBolt bolt = (CrossbowBolt) this.bolts.get(i);

            if (bolt.isFinished()) {
                ((CrossbowBolt) this.bolts.get(i)).releaseEffect();

                bolt.getOwner().getContext().getWorld().a(bolt.getModel().getObject3d());

                this.bolts.remove(i);
                // Stepping back keeps the element that moved into slot i from being skipped.
                i--;
            }
        }
    }

    /*
     * Main update loop - executes every frame.
     *
     * <p>Update loop process:
     * <ol>
     *   <li>Update the AI handler if present</li>
     *   <li>Skip while "not_reattacked" is active and the target is the player</li>
     *   <li>Move split-shot bolts apart between splitStart and splitEnd</li>
     *   <li>For each active bolt:</li>
     *     <ul>
     *       <li>If flight time >= 4000ms: mark finished</li>
     *       <li>If wayPoint has points, update waypoint movement</li>
     *       <li>If no target: move straight</li>
     *       <li>If target exists: move toward the target's center, outside BOSS_FIGHT
     *           through the waypoint collision check</li>
     *       <li>On hit:</li>
     *         <ul>
     *           <li>Notify the character skill system</li>
     *           <li>If INVERSE skill is active: the bolt's owner is hit instead</li>
     *           <li>Apply the attack to the hit entity</li>
     *           <li>Add a slow-down buff (shorter one for the player)</li>
     *           <li>For non-players: spawn "crossbow_explode" effect and play explosion voice,
     *               and clear a civilian's AI target</li>
     *           <li>Set bolt finished</li>
     *           <li>Clear the user's score and play the hit effect</li>
     *         </ul>
     *       <li>Accumulate bolt elapsed time</li>
     *     </ul>
     *   <li>Remove finished bolts from list</li>
     *   <li>Send progress: sendProgress(40)</li>
     * </ol>
     *
     * @param elapsedTime milliseconds elapsed since last update
     */
    @Override
    public void update(long elapsedTime) {
        super.update(elapsedTime);

        if (this.aiHandler != null) {
            this.aiHandler.update(elapsedTime);
        }

        // While this effect is active and the target is the player, bolts neither move nor age,
        // and sendProgress is skipped.
        if (CarSpecialSystem.getInstance().checkEffect("not_reattacked")
                && (this.target != null) && (this.target.isPlayer())) {
            return;
        }

        if (this.bolts.size() > 0) {
            if (this.splitShot) {
                // At 750 ms the factor is 5 × 250 / 500 = 2.5. Bolt 0 goes one way and every other
                // bolt the opposite way.
                if (this.elapsedTime > this.splitStart) {
                    if (this.elapsedTime < this.splitEnd) {
                        for (int i = 0; i < this.bolts.size(); i++) {
                            Object3D boltModel = ((CrossbowBolt) this.bolts.get(i)).getModel().getObject3d();

                            SimpleVector offset = boltModel.d(Util.tmpVectorB);

                            if (i == 0) {
                                offset.c(5.0F * (this.elapsedTime - this.splitStart) / (this.splitEnd - this.splitStart));
                            } else {
                                offset.c(-5.0F * (this.elapsedTime - this.splitStart) / (this.splitEnd - this.splitStart));
                            }

                            boltModel.a(offset);
                        }
                    } else {
                        // Clearing the flag stops the spread once the window has passed.
                        this.splitShot = false;
                    }
                }
            }

            for (int i = 0; i < this.bolts.size(); i++) {
                ModelComponent boltModel = ((CrossbowBolt) this.bolts.get(i)).getModel();
                MoveComponent move = ((CrossbowBolt) this.bolts.get(i)).getMoveComponent();
                Entity entity = ((CrossbowBolt) this.bolts.get(i)).getTarget();
                ComWayPoint wayPoint = ((CrossbowBolt) this.bolts.get(i)).getWayPoint();

                // After 4000 ms of flight a bolt is finished and removed at the end of this frame.
                if (((CrossbowBolt) this.bolts.get(i)).getElapsed() >= 4000L) {
                    ((CrossbowBolt) this.bolts.get(i)).setElapsed(0L);
                    ((CrossbowBolt) this.bolts.get(i)).setFinished(true);
                } else {
                    if (wayPoint.getPoints() != null) {
                        wayPoint.update(elapsedTime);
                    }

                    // An untargeted bolt moves under its own speed only.
                    if (entity == null) {
                        move.updateSpeed(elapsedTime);
                        move.updatePosition(elapsedTime);
                    } else {
                        // The position before moveTowards is kept so moveBolt can undo this
                        // frame's move.
                        boltModel.position(this.boltPosition);

                        ModelComponent target = (ModelComponent) entity.getComponent(ComponentType.MODEL3D);
                        target.position(this.targetPosition);
                        // Bolts aim at the target's center rather than its origin.
                        this.targetPosition.m(target.getCenter(Util.tmpVectorH));

                        move.moveTowards(this.targetPosition, elapsedTime);

                        Race.RaceType raceType = GameInterface.getInstance().getRace().getRaceData().env.type;

                        // In BOSS_FIGHT the bolt skips the waypoint collision step.
                        if (raceType != Race.RaceType.BOSS_FIGHT) {
                            moveBolt(boltModel, this.boltPosition, elapsedTime, wayPoint);
                        }

                        if (isInRange(boltModel, this.targetPosition)) {
                            // Skill hooks fire only when the player is the owner or the target;
                            // NPC-on-NPC hits notify nothing.
                            if (((CrossbowBolt) this.bolts.get(i)).owner.isPlayer()) {
                                CharacterSkillSystem.getInstance().onHitOther(this.itemType,
                                        ((CrossbowBolt) this.bolts.get(i)).target);
                            } else if (((CrossbowBolt) this.bolts.get(i)).target.isPlayer()) {
                                CharacterSkillSystem.getInstance().onHitted(this.itemType,
                                        ((CrossbowBolt) this.bolts.get(i)).owner);
                            }

                            // With INVERSE the attack, buff and hit effect land on the bolt's
                            // owner.
                            if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.INVERSE)) {
                                entity = ((CrossbowBolt) this.bolts.get(i)).owner;
                            }
                            entity.setLastAttacker(((CrossbowBolt) this.bolts.get(i)).owner);
                            entity.onAttacked(((CrossbowBolt) this.bolts.get(i)).owner, this.progressMax);

                            BuffComponent bc = (BuffComponent) entity.getComponent(BuffComponent.buffType());

                            if (bc != null) {
                                if (entity.isPlayer()) {
                                    // For example, a reduction of 0.3 gives 1000 − 300 = 700 ms of
                                    // slow-down.
                                    long speedTime = (long)
                                            (1000L - CarSpecialSystem.getInstance().getEffectValue("negative_time_reduce") * 1000L);

                                    CarSpecialSystem.getInstance().applyEffect("max_speed_add");

                                    CarSpecialSystem.getInstance().applyEffect("not_reattacked");

                                    // The player gets a new buff with factor −0.5 on each hit,
                                    // while non-players get the shared −1.0 buff.
                                    AcceleratorData b = new AcceleratorData(147, speedTime, -0.5F);
                                    b.priority |= 8;
                                    bc.addBuff(b);
                                } else {
                                    bc.addBuff(createBuff(this.buffKey));
                                }
                            }

                            if (!entity.isPlayer()) {
                                // target is still the model of the bolt's original target, even
                                // after INVERSE has switched entity.
                                ParticleManager.getInstance().spawnDefault(target.getObject3d(), "crossbow_explode");

                                Util.playExploreVoice();

                                RaceData gdata = GameInterface.getInstance().getRace().getRaceData();

                                if (gdata.getCivilians() != null) {
                                    for (int k = 0; k < gdata.getCivilians().length; k++) {
                                        // Civilians are matched by identity. A hit civilian loses
                                        // its AI target.
                                        if (entity == gdata.getCivilians()[k]) {
                                            entity.getAi().setTarget(null);
                                            break;
                                        }
                                    }
                                }
                            }

                            ((CrossbowBolt) this.bolts.get(i)).setElapsed(0L);
                            ((CrossbowBolt) this.bolts.get(i)).setFinished(true);

                            // This uses the shooter of the most recent activation.
                            clearScore(this.holder2.target);

                            playEffect(entity);
                        }
                    }

                    // The flight time also grows on the frame a bolt hits or finishes. The bolt is
                    // removed anyway.
                    this.bolts.get(i).setElapsed(this.bolts.get(i).getElapsed() + elapsedTime);
                }
            }
            removeFinishedBolts();
        }

        // Progress is sent on every update, even when there are no bolts.
        sendProgress(40);
    }
}
