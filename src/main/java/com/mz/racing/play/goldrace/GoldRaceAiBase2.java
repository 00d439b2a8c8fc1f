/*
 * AI component for a gold-race target entity. When attached it registers update, hit and reset
 * triggers on the entity, which call back into updateGold, onHit and reset. updateGold fetches the
 * race data, its own model and the player model on first use, then, while the object's g() check
 * holds, advances it along z at a fixed rate. onHit takes damage off life: it flashes the hit
 * shader while life remains, and on the first hit that drops life to zero or below it spawns an
 * explosion, starts a flying animation and sets the gold pickup count. destroy removes the same
 * three triggers.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.event.TriggerListener;
import com.mz.jpctl.resource.HitEffect;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class GoldRaceAiBase2 extends AiComponent {
    protected GoldRaceData raceData;
    protected ModelComponent model;
    protected ModelComponent playerModel;
    protected boolean exploded;
    protected HitEffect effect;
    protected NpcShowAnimation flyingAi;

    protected TriggerListener hitTrigger = null;
    protected TriggerListener updateTrigger = null;
    protected TriggerListener resetTrigger = null;
    /**
     * Starts at 0, so isDead() reports true until the first updateGold or reset sets it to
     * maxLife.
     */
    protected float life = 0;
    protected float maxLife = 100;

    protected ScoreComponent extra = null;

    /**
     * The new value only reaches life at the next reset, or at the first updateGold if that has
     * not run yet.
     */
    public void setMaxLife(float maxLife) {
        this.maxLife = maxLife;
    }

    protected void updateGold(long elapsed) {
        // A null raceData doubles as a first-call flag, so life is filled from maxLife only here
        // and in reset.
        if(raceData == null) {
            raceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
            life = maxLife;
        }
        if(model == null) {
            model = (ModelComponent) mGameEntity.getComponent(ComponentType.MODEL3D);
        }
        if(playerModel == null) {
            playerModel = (ModelComponent) raceData.playerCar.getComponent(ComponentType.MODEL3D);
        }
        // Static scratch vector shared with GoldRaceAiBase, so its contents only hold within this
        // call.
        SimpleVector tmp = GoldRaceAiBase.tempPosition;

        if(flyingAi != null) {
            flyingAi.update(elapsed);
        }

        Object3D blockObject = model.getObject3d();
        if(blockObject.g()) {
            blockObject.b(tmp);

            // The rate is 200 units per second: a 16 ms frame gives 16 * 0.001 * 200 = 3.2 units.
            float length = elapsed * 0.001f * 200;
            // tmp.z is lowered by the same length passed to a(0, 0, length), and the cutoff test
            // below uses this adjusted z.
            tmp.z -= length;
            blockObject.a(0, 0, length);

            // With the origin at z 0, a tmp.z of -101 passes the test and b(false) is called on
            // the object.
            if (tmp.z < GoldRaceRoadSystem.getOrigin().z - 100) {
                blockObject.b(false);
            }
        }
    }

    protected void onHit(Entity bullet, float damage) {
        // Damage keeps being subtracted after death, so life can drop far below zero; the exploded
        // flag stops the death branch from running twice.
        life -= damage;
        if (!isDead()) {
            // The shader is looked up with the bullet entity as the key; a null result skips the
            // flash.
            effect = (HitEffect) ((GoldRaceData) GameInterface
                    .getInstance().getRace().getRaceData())
                    .shaderResources.get(bullet);
            if (effect != null)
                effect.flash(125, 500);
        } else {
            if (!exploded) {
                exploded = true;

                ParticleManager.getInstance().spawnDefault(
                        model.getObject3d(),
                        "explode_more");
                Util.playExploreVoiceOne();

                // Built on the first explosion after a reset, because reset drops it; onReset and
                // then beginState restart it for this explosion.
                if(flyingAi == null) {
                    flyingAi = new GoldRaceFlyingAi(GameInterface.getInstance().getRace(), mGameEntity);
                }
                flyingAi.onReset();
                flyingAi.beginState();

                GameInterface.setPickableItemCount(PICKABLE_ITEM_TYPE.Gold, 200);
            }
        }
    }

    public boolean isDead() {
        return life <= 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removal uses the listener instances created in onAddedToGameEntity; with no entity
        // attached there is nothing to remove.
        if(mGameEntity != null) {
            mGameEntity.getHitListeners().remove(hitTrigger);
            mGameEntity.getUpdateListeners().remove(updateTrigger);
            mGameEntity.getResetListeners().remove(resetTrigger);
        }
        effect = null;
    }

    @Override
    protected void onAddedToGameEntity(Entity entity) {
        super.onAddedToGameEntity(entity);
        // Each trigger gets this component both as its typed field and as its owner, and calls
        // back through the owner.
        updateTrigger = new GoldRaceUpdateTrigger(this, this);
        hitTrigger = new GoldRaceHitTrigger(this, this);
        resetTrigger = new GoldRaceResetTrigger(this, this);
        entity.getUpdateListeners().add(updateTrigger);
        entity.getHitListeners().add(hitTrigger);
        entity.getResetListeners().add(resetTrigger);
    }

    @Override
    public void reset() {
        super.reset();
        life = maxLife;
        exploded = false;
        // model is only assigned in updateGold, so reset expects at least one update to have run
        // first.
        model.getObject3d().b(false);

        // Clearing it makes the next explosion construct a fresh GoldRaceFlyingAi.
        if(flyingAi != null)
            flyingAi = null;
    }

}
