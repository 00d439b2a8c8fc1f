/*
 * Armor item for the player only. While the armor is off, update keeps looking up the player
 * movement system and calling onActivate. applyItem turns the armor on, enables the
 * collision_not_speeddown car effect and then consumes the item.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.play.CarSpecialSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.MovementSystemBase;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.SystemManager;

public class ArmorItem extends InstantItem
{

	protected boolean armorActive = false;
	protected MovementSystemBase playerMovement;

	public ArmorItem(Entity e)
	{
		super(e);
		itemType = EItemType.EARMOR;

		// Any non-player entity is refused with a RuntimeException.
		if (!e.isPlayer())
		{
			throw new RuntimeException("Armor now only can be added to player!");
		}

	}

	@Override
	public void applyItem(ItemUse itm)
	{
		// playerMovement is only set in update, so applyItem does nothing until update has run at
		// least once.
		if (!canUse() || playerMovement == null)
		{
			return;
		}

		armorActive = true;

		CarSpecialSystem.getInstance().setFlag(true);
		CarSpecialSystem.getInstance().addCarEffect("collision_not_speeddown");

		useItem(itm);
	}

	@Override
	public void update(long deltaTime)
	{
		if (!armorActive)
		{
			RaceSystem movement = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);

			if (movement instanceof MovementSystemBase)
			{
				playerMovement = (MovementSystemBase) movement;
			}

			onActivate();
		}
	}

}
