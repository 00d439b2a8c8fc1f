/*
 * Describes one use of an item: its type and id, the count and power, the entity using it (target)
 * and the entity affected (car).
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.Entity;

public class ItemUse {
	public int itemId = -1;
	public EItemType itemType = EItemType.ENONE;

	public int count = 1;
	public Entity target;
	public Entity car;
	public ItemCallback listener;
	public boolean active = true;

	public float power = 1.0f;

	public ItemUse() {
	}

	public ItemUse(EItemType type) {
		this.itemType = type;
		this.itemId = ItemManager.getItemId(this.itemType);
	}

	/**
	 * Recomputes itemType from itemId, overwriting any type set directly. getInstance throws if
	 * the manager was never created.
	 */
	public EItemType resolveType() {
		ItemManager mgr = ItemManager.getInstance();
		this.itemType = ItemManager.getItemType(this.itemId);

		return this.itemType;
	}
}
