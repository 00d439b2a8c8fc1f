package com.mz.racing.play.item;

/**
 * Interface for active items - items that can be activated.
 * Extends ItemBehavior - provides activate(), update() and deactivate() methods.
 */
public abstract interface ActiveItem
		extends ItemBehavior {
	/**
	 * This lets callers tell item kinds apart without checking the concrete class.
	 */
	public abstract EItemType getType();

	public abstract void release();

	public abstract void onActivate();
}
