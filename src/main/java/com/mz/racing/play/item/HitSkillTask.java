/*
 * Runnable that MicroAirVehicleItem posts to the engine handler on a hit; when run, it reports a
 * TRIGGER_HIT skill use to CharacterAttriSystem.
 */
package com.mz.racing.play.item;

import com.mz.racing.play.character.attribute.CharacterAttriSystem;

class HitSkillTask implements Runnable {
	final MicroAirVehicleItem owner;

	HitSkillTask(MicroAirVehicleItem item) {
		this.owner = item;
	}

	@Override
	public void run() {
		CharacterAttriSystem.getInstance().onSkillUse(
				CharacterAttriSystem.getInstance().TRIGGER_HIT);
	}

}
