/*
 * Implements the defense item: activating it records an "invisible" skill use and applies a
 * DefensiveBuffData, built by createBuff for buffKey milliseconds, to the user. The voice line
 * plays only for the player. setDuration keeps buffKey equal to the duration, so both getBaseDelay
 * and the buff pick up a changed duration.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.DefensiveBuffData;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.b.text.RawRes;

public class InvisibleItem extends AbstractItem {

	public InvisibleItem(Entity ownerEntity) {
		super(ownerEntity);

		this.itemType = EItemType.EDEFENSE;
		this.cooldownTime = 6500;
		this.buffKey = 6000;
	}

	@Override
	public long getBaseDelay() {
		return buffKey;
	}

	@Override
	protected BuffData createBuff(long buffKey) {
		return new DefensiveBuffData(100, buffKey);
	}

	@Override
	public void activate(ItemUse itemUse, Race race) {
		CharacterAttriSystem.getInstance().onSkillUse("invisible");
		if (itemUse.target.isPlayer()) {
			SoundManager.getInstance()
					.play(RawRes.voice_use_invisiable);
		}
		// With no explicit recipient, the buff goes to the user itself.
		if (itemUse.car == null) {
			itemUse.car = itemUse.target;
		}
		applyItem(itemUse);
	}

	@Override
	public void setDuration(long duration) {
		super.setDuration(duration);
		this.buffKey = duration;
	}

	@Override
	public void update(long dt) {
		super.update(dt);

		// 21 is the id ItemManager maps to EDEFENSE.
		sendProgress(21);
	}

}
