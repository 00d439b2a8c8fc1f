/*
 * Dismisses the pickup slot on tap. For a thunder, defense or micro air vehicle item it calls
 * stopItem, which reports the item with count 0, and for any type it then hides the slot, stops
 * the light animation and resets pickupType to ENONE.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.play.item.EItemType;

class PickupClickListener implements View.OnClickListener {
	final ItemBar panel;

	PickupClickListener(ItemBar panel){
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
			switch (panel.pickupType) {
			case ETHUNDER:
			case EDEFENSE:
			case EMICRO_AIR_VEHICLE:
				panel. stopItem(panel.pickupType);
				break;
			}
			panel.pickupLayout.setClickable(false);
			panel.pickupLayout.setVisibility(View.INVISIBLE);
			panel.pickupLayout.findViewById(IdIds.pickup_item_light)
					.clearAnimation();
			panel.pickupType = EItemType.ENONE;
		}
}
