package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.effect2.EffectGroup;

/**
 * Individual crossbow bolt projectile instance.
 * <p>
 * Functions:
 * - Store bolt state (model, movement, target, owner, elapsed flight time)
 * - Manage bolt effect (trail particles)
 * - Release the effect when the bolt is finished
 */
class CrossbowBolt {
    /**
     * Fields are package-private because CrossbowItem reads owner and target directly.
     */
    final CrossbowItem crossbowItem;
    /**
     * This is flight time in milliseconds. CrossbowItem finishes the bolt at 4000 and resets the
     * value to 0.
     */
    long elapsed;
    Entity bolt;
    Entity target;
    Entity owner;
    MoveComponent moveComponent;
    ModelComponent model;
    /**
     * CrossbowItem calls getPoints on this every frame, so a bolt needs a waypoint.
     */
    ComWayPoint wayPoint;
    boolean finished;
    EffectGroup effectHandle;
    /**
     * This is the shooter's model, not the bolt's.
     */
    ModelComponent trailModel;

    /**
     * Create a new bolt.
     *
     * @param item the parent crossbow item
     */
    CrossbowBolt(CrossbowItem item) {
        this.crossbowItem = item;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    /**
     * Bind the visual model for this bolt.
     *
     * @param model the bolt model
     */
    public void setModel(ModelComponent model) {
        this.model = model;
    }

    /**
     * Bind the movement component.
     *
     * @param move the moving component
     */
    public void setMoveComponent(MoveComponent move) {
        this.moveComponent = move;
    }

    /**
     * Bind the waypoint constraint component.
     *
     * @param wayPoint the waypoint component
     */
    public void setWayPoint(ComWayPoint wayPoint) {
        this.wayPoint = wayPoint;
    }

    /**
     * Attach the trailing effect.
     *
     * @param effect the effect group
     */
    public void setEffect(EffectGroup effect) {
        this.effectHandle = effect;
        // effect must not be null, since it is dereferenced here.
        this.effectHandle.setLooping(true);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Entity getTarget() {
        return this.target;
    }

    public void setBolt(Entity bolt) {
        this.bolt = bolt;
    }

    public void setTrailModel(ModelComponent trailModel) {
        this.trailModel = trailModel;
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    public MoveComponent getMoveComponent() {
        return this.moveComponent;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return this.owner;
    }


    /**
     * Get the bolt's visual model.
     *
     * @return the model component
     */
    public ModelComponent getModel() {
        return this.model;
    }

    /**
     * Get the waypoint constraint.
     *
     * @return the waypoint component
     */
    public ComWayPoint getWayPoint() {
        return this.wayPoint;
    }

    /**
     * Check if bolt has reached end of flight.
     *
     * @return true if flight complete
     */
    public boolean isFinished() {
        return this.finished;
    }


    /**
     * Stop the effect trail emission.
     */
    public void releaseEffect() {
        // Call this once per bolt, since the handle is null afterwards.
        this.effectHandle.setLooping(false);
        this.effectHandle = null;
    }
}
