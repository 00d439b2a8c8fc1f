/*
 * Routes a tap on the weapon slot to ItemBar.onItemClicked, passing the claw-kind item type that
 * was fixed when bindListeners attached this listener.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.play.item.EItemType;

class WeaponClickListener implements View.OnClickListener {
	final ItemBar panel;
	private final EItemType itemType;

	WeaponClickListener(ItemBar panel, EItemType itemType){
		this.panel = panel;
		this.itemType = itemType;
	}

	@Override
	public void onClick(View v) {
		panel.onItemClicked(itemType);
	}
}
