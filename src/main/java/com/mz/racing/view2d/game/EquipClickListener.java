/*
 * Routes a tap on the equip slot to ItemBar.onItemClicked, passing the defense-kind item type that
 * was fixed when bindListeners attached this listener.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.play.item.EItemType;

class EquipClickListener implements View.OnClickListener {
	final ItemBar panel;
	private final EItemType itemType;

	EquipClickListener(ItemBar panel, EItemType itemType){
		this.panel = panel;
		this.itemType = itemType;
	}

	@Override
	public void onClick(View v) {
		panel.onItemClicked(itemType);
	}
}
