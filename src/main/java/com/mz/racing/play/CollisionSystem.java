/*
 * Race system that handles the player's collisions with NPC cars, civilians and the police car.
 * The constructor caches the player's model, move and collision components, and attaches an
 * AICollisionListener to each AI entity. Each listener is built with this system, the entity's
 * array index and an owner type. handleAiCollision and handlePoliceCollision process a hit, and
 * setCivilianCollided flags a civilian's effect. After a handled hit, a shared cooldown, counted
 * down in update, drops further hits. A single NpcShowAnimation at a time throws a car that was
 * hit while the player is invincible. findPlayerMovement runs in onPreStart; handleAiCollision
 * dereferences playerMovement once the cooldown and boss-fight checks pass.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.buff.IComBuff;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.buff.SpeedBoostBuff;
import com.mz.racing.play.buff.TimedBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.components.WeaponComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.MicroAirVehicleItem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/*
 * 管理碰撞逻辑
 */
public class CollisionSystem extends RaceSystem {

    private Race race;
    /**
     * The one throw animation shared by NPC and police hits. update advances it, and reset clears
     * it.
     */
    private NpcShowAnimation explosionState;

    private ModelComponent playerModel;
    private ComCollision playerCollision;
    private MoveComponent playerMove;

    /**
     * Scratch vectors reused on every hit; their contents are meaningful only within a single
     * call.
     */
    private SimpleVector tempPosition = SimpleVector.a();
    private  SimpleVector tempDirection = SimpleVector.a();
    private  SimpleVector tempNormal = SimpleVector.a();

    private PlayerCar playerMovement;

    /**
     * May be null, in which case no NPC listeners are registered.
     */
    private Entity[] npcCars;

    private Entity[] civilians;
    private ModelComponent[] civilianModels;
    private EffectComponent[] civilianEffects;

    private Entity policeCar;

    //用于限制多次碰撞的时间间隔
    private long collisionCooldown;

    public CollisionSystem(Race race) {
        super(race.getGameContext());

        // npcCars and civilians must be assigned before their register methods run, because those
        // methods read the fields and return early when they are null.
        npcCars = race.getRaceData().npcCars;
        this.race = race;
        registerNpcCollisions();

        civilians = race.getRaceData().getCivilians();
        registerCivilianCollisions();

        Entity playerEntity = race.getRaceData().playerCar;
        playerModel = (ModelComponent) playerEntity.getComponent(Component.ComponentType.MODEL3D);
        playerMove = (MoveComponent) playerEntity.getComponent(Component.ComponentType.MOVE);
        playerCollision = (ComCollision) playerEntity.getComponent(Component.ComponentType.COLLISION);

        policeCar = race.getRaceData().policeCar;
        registerPoliceCollision();
        // The model and effect arrays run parallel to civilians, so the index a listener was given
        // addresses the same civilian in all three arrays.
        if (civilians != null) {
            civilianModels = new ModelComponent[civilians.length];
            civilianEffects = new EffectComponent[civilians.length];
            for (int i = 0; i < civilians.length; i++) {
                civilianModels[i] = (ModelComponent) civilians[i]
                        .getComponent(Component.ComponentType.MODEL3D);
                civilianEffects[i] = (EffectComponent) civilians[i]
                        .getComponent(Component.ComponentType.EFFECT);
            }
        }
        // airVehicleDamage takes the micro air vehicle's attack delay, or 0 without that item. If
        // there is no weapon component, it keeps the long default of 0. It is used later as the
        // second TimedBuff argument on NPCs hit while the player is invincible.
        WeaponComponent weapon = (WeaponComponent) playerEntity.getComponent(Component.ComponentType.WEAPON);
        if(weapon != null){
            MicroAirVehicleItem aerialItem = (MicroAirVehicleItem) weapon.findItem(EItemType.EMICRO_AIR_VEHICLE);
            if(aerialItem != null){
                airVehicleDamage = aerialItem.getAttackDelay();
            }else{
                airVehicleDamage = 0;
            }
        }
    }

    /**
     * Asserts that an EPlayerMovement system exists, but keeps it only if it is a PlayerCar;
     * otherwise playerMovement stays null.
     */
    private void findPlayerMovement() {
        RaceSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        AssertUtil.assertNotNull(system);
        if (system instanceof PlayerCar) {
            playerMovement = (PlayerCar) system;
        }
    }

    /* package */final void setCivilianCollided(int idx) {
        // idx is the civilian index given to that civilian's listener at registration.
        civilianEffects[idx].ready = true;
    }

    private long airVehicleDamage;
    /**
     * Each listener gets its array index, which handleAiCollision later uses to look up npcCars.
     */
    private void registerNpcCollisions() {
        if (npcCars == null) {
            return;
        }
        for (int i = 0; i < npcCars.length; i++) {
            npcCars[i].setCollisionListener(new AICollisionListener(this, i,
                    CollisionSystem.AICollisionOwnerType.AI_NPC));
        }
    }

    /* package */final void handleAiCollision(int idx) {
        // Early exits, in order: an active cooldown, a boss fight, the player being AI-driven, the
        // cousin claw unique skill, and the car that the claw attack hit. None of these exits
        // starts the cooldown.
        if (collisionCooldown > 0) {
            return;
        }

        // in boss fight, ignore hits with ai cars
        if (race.getRaceData().env.type == Race.RaceType.BOSS_FIGHT) {
            return;
        }

        // when AI is moving, ignore hits with ai cars
        if (playerMovement.isAIMoving()) {
            return;
        }
        if (playerMovement.isCousinClawUniqueSkill()) {
            return;
        }

        // 获取与玩家碰撞的NPC对象
        Entity npc = npcCars[idx];
        ModelComponent modelComp = (ModelComponent) npc.getComponent(Component.ComponentType.MODEL3D);
        MoveComponent moveComp = (MoveComponent) npc.getComponent(Component.ComponentType.MOVE);

        Object3D model = modelComp.getObject3d();

        // ignore hit from claw attack
        if (playerMovement.getAttackByClaw() == model) {
            return;
        }

        // ai coordinate
        model.h(tempPosition);

        // playercar coordinate
        playerModel.getObject3d().h(tempNormal);

        // ai --> player 的向量
        SimpleVector dv = tempNormal.g(tempPosition);

        // Util.tmpVectorB to tmpVectorE are shared scratch vectors, overwritten on each hit, so
        // they are only read within this call.
        SimpleVector aiNormal = playerModel.getObject3d().e(Util.tmpVectorB);

        SimpleVector rightVector = playerModel.getObject3d().d(Util.tmpVectorC);

        SimpleVector leftVector = Util.tmpVectorD;
        leftVector.b(rightVector);
        leftVector.c(-1);

        model.f(tempDirection);

        float angle = tempDirection.f(dv);

        // 用于判断是碰到车的哪侧 left还是right
        SimpleVector cross = Util.tmpVectorE;
        tempDirection.a(dv, cross);
        float side = cross.f(aiNormal);

        // 碰撞后车的反弹方向
        if (side > 0f) {
            // 反弹方向为左方向
            VectorMath.lerp(tempDirection, leftVector, 0.3f, leftVector);
            // The NPC is bounced to one side before any buff check, so it is thrown aside even
            // when the player has EDEFENSIVE_ALL.
            model.a(leftVector, aiNormal);
        } else {
            // 反弹方向为右方向
            VectorMath.lerp(tempDirection, rightVector, 0.3f, rightVector);
            model.a(rightVector, aiNormal);
        }

        // These are the player's buffs, reached through the player's move component.
        BuffComponent buffComp = (BuffComponent) playerMove.getComponent(Component.ComponentType.BUFF);
        boolean invincibility = buffComp.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);
        // With EDEFENSIVE_ALL, the method returns after the bounce; no damage, hit-back or
        // cooldown is applied.
        if(buffComp.hasBuff(IComBuff.EBuffType.EDEFENSIVE_ALL)){
            return;
        }
        // While invincible, the NPC gets a TimedBuff, an explosion is spawned, a hit is recorded
        // if the player has a score component, and the car is thrown. The player gets no hit-back.
        if(invincibility){
            BuffComponent bc = (BuffComponent) npc.getComponent(Component.ComponentType.BUFF);
            bc.addBuff(new TimedBuff(0, airVehicleDamage));
            ParticleManager.getInstance().spawnDefault(model, "explode");
            ScoreComponent score = (ScoreComponent) playerModel.getComponent(Component.ComponentType.SCORE);
            if(score != null){
                score.recordHit();
            }
            // Shared by NPC and police hits. Each hit throws the car just hit, unless the last
            // thrown car is still in the air.
            if (explosionState == null || explosionState.isShowingFinished()){
                explosionState = new NpcShowAnimation(race, npc);
                explosionState.onReset();
                explosionState.beginState();
            }
        }else{
            // The angle decides how the NPC reacts. Above 0.8, its speed drops to a quarter, so 40
            // becomes 10. Below -0.8, it gets a SpeedBoostBuff. Values in between leave the NPC's
            // speed unchanged; in every case the player is hit back.
            if (angle > 0.8f) {
                moveComp.setSpeed(moveComp.getSpeed() * 0.25f);
            } else if (angle < -0.8f) {
                // NPC speed boost
                BuffComponent npcBuff = (BuffComponent) moveComp.getComponent(Component.ComponentType.BUFF);
                // Lane offset of the player minus that of the NPC; for example, player at 2 and
                // NPC at 0.5 give 1.5.
                float sideSpd = playerMove.getLaneOffset()- moveComp.getLaneOffset();
                npcBuff.addBuff(new SpeedBoostBuff(0, 500, sideSpd, 0));
            }

            playerCollision.hitBack = true;
        }
        System.out.println("Log.AICollision with Player : ");
        // Set after every hit that reaches this point, whether or not the player was invincible.
        collisionCooldown = 500;
    }

    private void registerCivilianCollisions() {
        if (civilians == null) {
            return;
        }

        for (int i = 0; i < civilians.length; i++) {
            civilians[i].setCollisionListener(new AICollisionListener(this, i,
                    CollisionSystem.AICollisionOwnerType.AI_CIVILIAN));
        }
    }

    /**
     * The single police car always uses index 0.
     */
    private void registerPoliceCollision() {
        if (policeCar == null) {
            return;
        }
        // 注册碰撞
        policeCar.setCollisionListener(new AICollisionListener(this, 0,
                CollisionSystem.AICollisionOwnerType.AI_POLICE));
    }

    // 玩家和警车发生碰撞
    /* package */final void handlePoliceCollision() {
        // Acts only while the player is invincible: it explodes the police car, records a hit and
        // throws the car if no earlier throw is still running. Without invincibility nothing else
        // happens, but the cooldown is still set.
        if (collisionCooldown > 0) {
            return;
        }
        boolean invincibleBuff = ((BuffComponent) playerMove.getComponent(Component.ComponentType.BUFF)).
                hasBuff(IComBuff.EBuffType.EINVINCIBILITY);
        if(invincibleBuff){
            ModelComponent policeModel = (ModelComponent) policeCar.getComponent(Component.ComponentType.MODEL3D);
            ParticleManager.getInstance().spawnDefault(policeModel.getObject3d(), "explode");
            ScoreComponent score = (ScoreComponent) playerModel.getComponent(Component.ComponentType.SCORE);
            score.recordHit();

            if(explosionState == null || explosionState.isShowingFinished()) {
                explosionState = new NpcShowAnimation(race, policeCar);
                explosionState.onReset();
                explosionState.beginState();
            }
        }
        collisionCooldown = 500;
    }

    /**
     * Looks up the player movement system before onStart, which needs it.
     */
    @Override
    protected void onPreStart() {
        findPlayerMovement();
    }

    @Override
    protected void onStart() {
        // Skipped when findPlayerMovement did not find a PlayerCar.
        if (playerMovement != null) {
            playerMovement.SetPlayerCollisionState(true);
        }
    }

    @Override
    public void reset() {
        // Only the throw animation is dropped; collisionCooldown keeps its current value.
        if (explosionState != null){
            explosionState = null;
        }
    }

    @Override
    public void update(long time) {
        // Counts down by the elapsed time and stops at 0. With 500 left and a time of 16, it
        // becomes 484; with a time of 600, it becomes 0 instead of -100.
        if (collisionCooldown > 0) {
            collisionCooldown = Math.max(0, collisionCooldown - time);
        }
        // The animation keeps receiving updates while it is non-null; isShowingFinished decides
        // when a new hit may replace it.
        if (explosionState != null){
            explosionState.update(time);
        }
    }

	/**
	 * Tags each listener with the kind of AI entity it belongs to.
	 */
	enum AICollisionOwnerType {
	    AI_NPC, AI_CIVILIAN, AI_POLICE,
	}
}
