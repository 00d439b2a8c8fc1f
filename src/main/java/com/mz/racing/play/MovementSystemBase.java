/*
 * Common base for the player movement systems, all registered under the EPlayerMovement type. It
 * keeps three separate flags that can each turn off penalties and smooths a camera offset from an
 * input value. createInstance picks the concrete system by number.
 */
package com.mz.racing.play;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.util.EngineHelper;

public abstract class MovementSystemBase extends RaceSystem {

    protected static final float TURN_CHANGE_SPEED = 30;

    protected boolean mDisablePenalty = false;

    protected boolean mInvincibilityDisablePenalty = false;

    protected boolean mArmorDisablePenalty = false;

    protected boolean mEnablePlayerCollisionSystem = false;

    protected boolean mEnableCollisionDestroy = true;

    protected static final float CAMREA_MAX = 500;

    protected static final float CAMREA_MIN = 200;

    protected static final float CAMERA_CHANGE_SPEED = 1;

    protected static final float CAMERA_OFFSET = -40f;

    protected float mCameraOffset = 0;

    public MovementSystemBase(Race race) {
        super(race.getGameContext());

        // Collision destroy follows the race environment's foggy flag, replacing the field's
        // default of true.
        mEnableCollisionDestroy = race.getRaceData().env.foggy;
    }

    public static ESystemType sGetType() {
        return ESystemType.EPlayerMovement;
    }

    public void SetPlayerCollisionState(boolean enable) {
        mEnablePlayerCollisionSystem = enable;
    }

    /**
     * Maps a control attribute to a multiplier centred on 150: 150 gives 1.0, 250 gives 1.1 and 50
     * gives 0.9.
     */
    protected float controlAttributeToParameter(float value) {
        return 1.0f + (value - 150) * 0.001f;
    }

    public boolean getDisablePenalty() {
        return mDisablePenalty;
    }

    @Override
    public ESystemType getType() {
        return sGetType();
    }

    public void setDisablePenalty(boolean disablePenalty) {
        mDisablePenalty = disablePenalty;
    }

    public void setInvincibilityDisablePenalty(boolean invincibilityDisablePenalty) {
        mInvincibilityDisablePenalty = invincibilityDisablePenalty;
    }

    /**
     * Penalties count as disabled if any one of the general, invincibility or armor flags is set.
     */
    public boolean isDisablePenalty() {
        return mDisablePenalty || mInvincibilityDisablePenalty || mArmorDisablePenalty;
    }

    public void setArmorDisablePenalty(boolean armorDisablePenalty) {
        mArmorDisablePenalty = armorDisablePenalty;
    }

    /**
     * x from 200 to 500 maps linearly to a target offset of 0 to -40, clamped outside that span; x
     * = 350 gives -20. approach gets the step CAMERA_CHANGE_SPEED * delta * 0.001, which is 0.016
     * for a delta of 16. Any result above -25 is pinned to -25, so a target of -20 still ends at
     * -25.
     */
    protected void updateCameraOffset(float x, long delta) {
        float distance = (x - CAMREA_MIN) / (CAMREA_MAX - CAMREA_MIN);
        float offset = CAMERA_OFFSET;
        float v = Math.max(0, Math.min(distance, 1)) * offset;
        mCameraOffset = RandomUtil.approach(mCameraOffset, v, CAMERA_CHANGE_SPEED * delta * 0.001f);
        if (mCameraOffset > -25) {
            mCameraOffset = -25;
        }
        EngineHelper.CameraHolder.camera.setOffset(mCameraOffset);
    }

    @Override
    public void reset() {
    }

    /**
     * 0 builds PlayerMovementSystem_v0 and 1 builds PlayerCar; any other number fails the
     * assertion check and, if that returns, null is returned.
     */
    public static MovementSystemBase createInstance(Race race, int type) {
        MovementSystemBase system = null;
        switch (type) {
            case 0:
                system = new PlayerMovementSystem_v0(race);
                break;
            case 1:
                system = new PlayerCar(race);
                break;
            default:
                AssertUtil.check(false);
                break;
        }
        return system;
    }
}
