/*
 * Rubber-bands AI cars that are ahead of the player by giving one of them, chosen at random, a
 * temporary speed boost and then slowing it back down. Each car carries a state in carStates: 0
 * idle, 1 candidate during selection, 2 boosted, 3 slowing, 4 recovering. update does nothing
 * while the player holds the BIGITEM buff, freezing states and timers; otherwise, with no boost
 * active and the player's zoneState below the car count, triggerBoost picks a car, and updateCars
 * advances every car's timers and speeds. boostActive, shared between these methods, allows only
 * one boost at a time.
 */
package com.mz.racing.play.ai;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.main.GameInterface;

public class RubberBandAi {
    private int carCount;
    private MoveComponent[] carMoves;
    private ScoreComponent playerScore;
    private ScoreComponent[] carScores;
    /**
     * Per-car state, with stateTimers and slowTimers in ms, indexed the same as cars.
     */
    private int[] carStates;
    private long[] stateTimers;
    private long[] slowTimers;
    private boolean boostActive;
    /**
     * The player's current speed read once at construction, used as the base for boost speeds.
     */
    private float maxSpeed;
    private BuffComponent playerBuff;
    private int difficulty;

    public RubberBandAi(Entity[] cars, Entity playerCar) {
        this.carCount = cars.length;
        AssertUtil.check(this.carCount > 0);

        this.carScores = new ScoreComponent[this.carCount];
        this.carMoves = new MoveComponent[this.carCount];
        this.carStates = new int[this.carCount];
        this.stateTimers = new long[this.carCount];
        this.slowTimers = new long[this.carCount];

        for (int i = 0; i < this.carCount; i++) {
            this.carMoves[i] = ((MoveComponent) cars[i].getComponent(ComponentType.MOVE));
            this.carScores[i] = ((ScoreComponent) cars[i].getComponent(ComponentType.SCORE));
            this.carStates[i] = 0;
        }
        this.playerBuff = ((BuffComponent) playerCar.getComponent(ComponentType.BUFF));

        initPlayer(playerCar);
        this.difficulty = GameInterface.getInstance().getCurrentLevel()
                .getAiStrength();
    }

    /**
     * Boost speed for one car from the zone gap to the player and the level's AI strength;
     * strengths outside 0 to 7 throw. Bands: gap 0 to 2 uses 1.5, 3 to 4 uses 2.0, 5 to 6 uses
     * 2.5, minus baseFactor, and any factor at or below 1.0 becomes 1.1. Example: strength 2 and
     * gap 4 give 2.0 - 0.3 = 1.7 times maxSpeed; strength 6 and gap 1 give 0.3, raised to 1.1.
     */
    private float computeSpeedBoost(int carIndex) {
        int zoneGap = 0;
        float boostFactor = 0.0F;
        float baseFactor = 0.0F;

        zoneGap = Math.abs(this.playerScore.zoneState
                - this.carScores[carIndex].zoneState);
        switch (this.difficulty) {
        case 0:
        case 1:
            baseFactor = 0.0F;
            break;
        case 2:
        case 3:
            baseFactor = 0.3F;
            break;
        case 4:
        case 5:
            baseFactor = 0.6F;
            break;
        case 6:
        case 7:
            baseFactor = 1.2F;
            break;
        default:
            throw new RuntimeException("car index is error!");
        }

        if (zoneGap <= 2) {
            boostFactor = 1.5F - baseFactor;
            if (boostFactor <= 1.0F)
                boostFactor = 1.1F;
            return boostFactor * this.maxSpeed;
        }
        if ((zoneGap >= 3) && (zoneGap <= 4)) {
            boostFactor = 2.0F - baseFactor;
            if (boostFactor <= 1.0F)
                boostFactor = 1.1F;
            return boostFactor * this.maxSpeed;
        }
        if ((zoneGap >= 5) && (zoneGap <= 6)) {
            boostFactor = 2.5F - baseFactor;
            if (boostFactor <= 1.0F)
                boostFactor = 1.1F;
            return boostFactor * this.maxSpeed;
        }

        // A gap of 7 or more falls through every band and yields 0.
        return 0.0F;
    }

    private void initPlayer(Entity playerCar) {
        ModelComponent model = (ModelComponent) playerCar
                .getComponent(ComponentType.MODEL3D);
        MoveComponent moveComponent = (MoveComponent) model
                .getComponent(ComponentType.MOVE);
        this.maxSpeed = moveComponent.getCurrentSpeed();
        this.playerScore = ((ScoreComponent) playerCar
                .getComponent(ComponentType.SCORE));
    }

    /**
     * Caps the speed at the car's max and returns it to idle; the timers are left as they are.
     */
    private void resetCar(int carIndex) {
        if (this.carMoves[carIndex].getCurrentSpeed() > this.carMoves[carIndex]
                .getMaxSpeed()) {
            this.carMoves[carIndex].setSpeed(this.carMoves[carIndex]
                    .getMaxSpeed());
        }

        this.carStates[carIndex] = 0;
    }

    /**
     * Advances states 2, 3 and 4; states 0 and 1 are left alone. A boosted car moves to slowing
     * after more than 500 ms in which the player's zoneState exceeds its own, with one 10% cut,
     * and releases boostActive so another boost can be chosen.
     */
    private void updateCars(long frameTimeMs) {
        for (int i = 0; i < this.carCount; i++) {
            switch (this.carStates[i]) {
            case 4:
                this.stateTimers[i] += frameTimeMs;
                if (this.stateTimers[i] > 8000L) {
                    this.carStates[i] = 0;
                    this.stateTimers[i] = 0L;
                    this.carMoves[i].setSpeed(this.carMoves[i].getMaxSpeed());
                }
                break;
            case 2:
                if (this.playerScore.zoneState > this.carScores[i].zoneState) {
                    this.stateTimers[i] += frameTimeMs;
                }
                if (this.stateTimers[i] > 500L) {
                    this.carStates[i] = 3;
                    this.stateTimers[i] = 0L;
                    this.carMoves[i].setSpeed(this.carMoves[i]
                            .getCurrentSpeed() * 0.9F);
                    this.boostActive = false;
                }

                // A boosted car that stops accelerating returns to idle at once and frees the
                // boost.
                if (!this.carMoves[i].isAccelerating()) {
                    resetCar(i);
                    this.boostActive = false;
                }

                break;
            case 3:
                this.stateTimers[i] += frameTimeMs;
                this.slowTimers[i] += frameTimeMs;
                // After 5000 ms of slowing the car recovers, with its speed raised to half of max
                // if below; until then each timer step past 500 ms cuts 10%, e.g. with 100 ms
                // frames a cut at every 600 ms, eight times, about 0.43 of the starting speed.
                if (this.stateTimers[i] > 5000L) {
                    this.carStates[i] = 4;
                    if (this.carMoves[i].getCurrentSpeed() < this.carMoves[i]
                            .getMaxSpeed() * 0.5F) {
                        this.carMoves[i].setSpeed(this.carMoves[i].getMaxSpeed() * 0.5F);
                    }
                    this.stateTimers[i] = 0L;
                    this.slowTimers[i] = 0L;
                } else if (this.slowTimers[i] > 500L) {
                    this.carMoves[i].setSpeed(this.carMoves[i]
                            .getCurrentSpeed() * 0.9F);
                    this.slowTimers[i] = 0L;
                }

                break;
            }
        }
    }

    /**
     * Two passes: first every idle car whose zoneState exceeds the player's is marked 1 and
     * counted; then one of them, picked uniformly by order, becomes 2 and gets its boost speed,
     * and the rest go back to 0. With no eligible car it returns early, leaving boostActive false
     * so the next update tries again.
     */
    private void triggerBoost() {
        int eligibleCount = 0;

        for (int i = 0; i < this.carCount; i++)
            if ((this.carStates[i] == 0)
                    && (this.carScores[i].zoneState > this.playerScore.zoneState)) {
                this.carStates[i] = 1;
                eligibleCount++;
            }

        if (eligibleCount == 0) {
            return;
        }
        this.boostActive = true;

        int selectedOrder = RandomUtil.random.nextInt(eligibleCount);
        int currentOrder = 0;
        for (int i = 0; i < this.carCount; i++)
            if (this.carStates[i] == 1) {
                if (selectedOrder == currentOrder) {
                    this.carStates[i] = 2;
                    float boostSpeed = computeSpeedBoost(i);
                    this.carMoves[i].setSpeed(boostSpeed);
                } else {
                    this.carStates[i] = 0;
                }
                currentOrder++;
            }
    }

    public void resetAll() {
		resetCars();
	}

	public void update(long frameTimeMs) {
        // While the player has BIGITEM nothing is advanced, not even the timers.
        if (!this.playerBuff.hasBuff(Buff.BuffType.BIGITEM)) {
            if (!this.boostActive) {
                if (this.playerScore.zoneState < this.carCount) {
                    triggerBoost();
                }
            }
            updateCars(frameTimeMs);
        }
    }

    /**
     * Fresh arrays zero every state and timer before speeds are capped.
     */
    public void resetState() {
        this.boostActive = false;
        this.stateTimers = new long[this.carCount];
        this.slowTimers = new long[this.carCount];
        this.carStates = new int[this.carCount];
        resetCars();
    }

    public void resetCars() {
        for (int i = 0; i < this.carCount; i++)
            resetCar(i);
    }

	
}
