/*
 * Implements the thunder item: activating it gives the user both an accelerator buff and an
 * invincibility buff for buffKey milliseconds, then consumes the use. createBuff returns null
 * because both buffs are built in activate. setDuration keeps buffKey, and so getBaseDelay and
 * both buffs, in step with the duration.
 */
package com.mz.racing.play.item;

import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.BuffComponent;
import com.mz.jpctl.entity.Entity;

public class ThunderItem extends AbstractItem {
	public ThunderItem(Entity ownerEntity) {
		super(ownerEntity);
		this.itemType = EItemType.ETHUNDER;
		this.buffKey = 5000;
		this.cooldownTime = 6000;
	}
	@Override
	public long getBaseDelay() {
		return buffKey;
	}
	@Override
	protected BuffData createBuff(long buffKey) {
		return null;
	}

	@Override
	public void activate(ItemUse itemUse, Race race) {
		if (!canUse())
			return;

		// The two buffs share the same duration, so they start and end together.
		AcceleratorData accelerator = new AcceleratorData(5, buffKey, 0.5f);

		BuffComponent buff = (BuffComponent) itemUse.target
				.getComponent(BuffComponent.buffType());
		buff.addBuff(accelerator);

		BuffData invincibility = new BuffData(IComBuff.EBuffType.EINVINCIBILITY, 0,
				buffKey);
		buff.addBuff(invincibility);

		useItem(itemUse);
	}

	@Override
	public void setDuration(long duration) {
		super.setDuration(duration);
		this.buffKey = duration;
	}

	@Override
	public void update(long dt) {
		super.update(dt);

		// 20 is the id ItemManager maps to ETHUNDER.
		sendProgress(20);
	}

}
