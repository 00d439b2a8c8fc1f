/*
 * Checks that a component added to an entity points back to that entity and is found again by its
 * type, and that an entity's update, boss hit and damage calls reach the listeners registered on
 * it. Both listeners append what they receive to one shared list. The order of the three calls
 * therefore fixes the order the assertions read: the update's time, then the boss, then the damage
 * value.
 */
package com.mz.jpctl.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import com.mz.jpctl.event.TriggerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Components find their owner, and the owner's updates and hits reach the listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityTest {
	/**
	 * Shared by both anonymous listeners, so the entries land in call order across the update and
	 * hit lists.
	 */
	private final List<Object> heard = new ArrayList<Object>();

	@Test
	public void listenersHearUpdatesAndHits() {
		Entity car = Entity.create("npc0", null);
		Entity boss = Entity.create("boss", null);
		MoveComponent move = new MoveComponent();
		car.addComponent(move);
		assertSame(car, move.getParentGameEntity());
		assertSame(move, car.getComponent(Component.ComponentType.MOVE));

		car.getUpdateListeners().add(new TriggerListener(this) {
			@Override
			public void onTriggered(Object param) {
				heard.add(param);
			}
		});
		car.getOnHitTriggers().add(new TriggerListener(this) {
			@Override
			public void onTriggered(Object param) {
				heard.add(param);
			}

			@Override
			public void onTriggered(Object param, float value) {
				heard.add(value);
			}
		});
		// a component with no hit handler, as the boss's item component registers it
		car.getHitListeners().add(null);
		car.update(16L);
		car.hitByBoss(boss);
		// The damage call reaches the two-argument onTriggered, which records the float 25 rather
		// than the boss.
		car.takeDamage(boss, 25f);
		// Three entries, not four: the null hit listener must be passed over without a throw and
		// without adding anything.
		assertEquals(3, heard.size());
		assertEquals(Long.valueOf(16L), heard.get(0));
		assertSame(boss, heard.get(1));
		assertEquals(25f, (Float) heard.get(2), 0f);
	}
}
