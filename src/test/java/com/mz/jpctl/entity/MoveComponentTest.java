/*
 * Checks MoveComponent's speed model on a car entity that also holds a model, so that positions
 * can be read back after moves. setUp configures a top speed of 600 and an acceleration of 300 per
 * second. Each test steps updateSpeed or the move calls with explicit millisecond deltas, so the
 * expected speeds and positions follow by plain arithmetic. Values set just before a step act as
 * one-step buffs and then fall back to the configured ones, while a target speed and a boost rate
 * carry into the speed itself.
 */
package com.mz.jpctl.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The speed model the race drives every car with.
 */
@RunWith(RobolectricTestRunner.class)
public class MoveComponentTest {
	private Entity car;
	private MoveComponent move;

	@Before
	public void setUp() {
		car = Entity.create("car", null);
		ModelComponent model = new ModelComponent();
		model.init(new Object3D(new float[] { -8f, 8f, -8f, 8f, -20f, 20f }));
		car.addComponent(model);
		move = new MoveComponent();
		// The first two values give the 600 top speed and the 300 per second acceleration used in
		// every expected number below.
		move.configure(600f, 300f, 1f, 0f);
		car.addComponent(move);
	}

	@Test
	public void speedClimbsByAccelerationToTopSpeed() {
		// From rest, 300 per second times 1 s gives 300, still under 600, so the car is still
		// accelerating; two more seconds reach 600 and stop there.
		move.updateSpeed(1000L);
		assertEquals(300f, move.getSpeed(), 0.01f);
		assertTrue(move.isAccelerating());
		move.updateSpeed(1000L);
		move.updateSpeed(1000L);
		assertEquals(600f, move.getSpeed(), 0.01f);
		assertFalse(move.isAccelerating());
	}

	@Test
	public void buffValuesLastOneStepAndDoNotCompound() {
		move.updateSpeed(0L);
		for (int i = 0; i < 10; i++) {
			// Each buff is built from the getter, so compounding would show: after ten rounds the
			// maximum would be 600 times 1.5 to the tenth power. The assertions instead read 600
			// and 300 back after every step.
			move.setMaxSpeed(1.5f * move.getMaxSpeed());
			move.setAcceleration(2f * move.getAcceleration());
			move.updateSpeed(1000L);
			assertEquals(600f, move.getMaxSpeed(), 0.01f);
			assertEquals(300f, move.getAcceleration(), 0.01f);
		}
		// The buffed top of 900 is hit on the second step (600, then 900), and the speed holds
		// there.
		assertEquals(900f, move.getSpeed(), 0.01f);
	}

	@Test
	public void setUpValuesLastAndBoostRaisesTheGoal() {
		move.setMaxSpeed(800f);
		move.setTargetSpeed(800f);
		for (int i = 0; i < 5; i++) {
			// Five seconds at 300 per second: 300, 600, then capped at the 800 target.
			move.updateSpeed(1000L);
		}
		assertEquals(800f, move.getSpeed(), 0.01f);
		move.setBoostRate(1.5f);
		move.updateSpeed(1000L);
		// A 1.5 boost rate lifts the 800 goal to 1200 in one step.
		assertEquals(1200f, move.getSpeed(), 0.01f);
		assertEquals(1200f, move.getBoostSpeed(), 0.01f);
	}

	@Test
	public void aSlowingBuffSlowsTheCarWhateverTheBoost() {
		move.updateSpeed(0L);
		move.setSpeed(600f);
		for (int i = 0; i < 2; i++) {
			// A claw hit: the buffs give a factor of 1 - 0.9 and, as for any accelerator buff, a boost.
			move.setBoostRate(1.5f);
			move.setAcceleration(0.1f * move.getAcceleration());
			move.updateSpeed(1000L);
		}
		// Two slowed steps end at 60, a tenth of 600, so the slowing does not compound and the 1.5
		// boost does not lift it.
		assertEquals(60f, move.getSpeed(), 0.01f);
	}

	@Test
	public void negativeAccelerationBrakesToAStop() {
		move.updateSpeed(0L);
		move.setSpeed(500f);
		move.setAcceleration(-move.getAcceleration());
		move.updateSpeed(1000L);
		assertEquals(200f, move.getSpeed(), 0.01f);
		move.setAcceleration(-300f);
		move.updateSpeed(1000L);
		// From 200, a further 300 per second of braking would give -100; the speed stops at 0
		// instead.
		assertEquals(0f, move.getSpeed(), 0.01f);
	}

	@Test
	public void positionMovesAlongTheHeading() {
		move.setSpeed(500f);
		// 500 per second for 100 ms moves the unrotated model 50 along z.
		move.updatePosition(100L);
		ModelComponent model = car.getComponent(Component.ComponentType.MODEL3D);
		SimpleVector position = model.position(new SimpleVector());
		assertEquals(50f, position.z, 0.01f);
		move.moveTowards(new SimpleVector(0f, 0f, 60f), 1000L);
		// A full second at 500 would pass z 60, but the move ends on the target point.
		assertEquals(60f, model.position(new SimpleVector()).z, 0.01f);
	}

	/**
	 * A homing bolt aims at its target's centre, as the crossbow does, and speeds up as it flies, so
	 * it catches a target that keeps the bolt's launch speed.
	 */
	@Test
	public void aHomingMoveReachesATargetAsFastAsItsLaunch() {
		Entity rival = Entity.create("rival", null);
		ModelComponent target = new ModelComponent();
		target.init(new Object3D(new float[] { -8f, 8f, -8f, 8f, -20f, 20f }));
		rival.addComponent(target);
		target.translate(new SimpleVector(0f, 0f, 100f));
		move.setSpeed(200f);
		SimpleVector aim = new SimpleVector();
		// 80 steps of 50 ms are 4 s; the target moves 10 per step, which is 200 per second, the
		// bolt's launch speed.
		for (int i = 0; i < 80; i++) {
			target.translate(new SimpleVector(0f, 0f, 10f));
			// The aim vector is rebuilt in place each step from the target's moved position.
			target.position(aim).m(target.getCenter(new SimpleVector()));
			move.moveTowards(aim, 50L);
		}
		ModelComponent model = car.getComponent(Component.ComponentType.MODEL3D);
		assertEquals(target.position(new SimpleVector()), model.position(new SimpleVector()));
	}
}
