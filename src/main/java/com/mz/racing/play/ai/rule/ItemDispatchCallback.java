/*
 * Item callback that keeps a reference to the ItemDispatchRule that created it.
 */
package com.mz.racing.play.ai.rule;

import com.mz.racing.play.item.ItemCallback;

class ItemDispatchCallback implements ItemCallback
{
	final ItemDispatchRule owner;

	ItemDispatchCallback(ItemDispatchRule owner)
	{
		this.owner = owner;
	}
}
