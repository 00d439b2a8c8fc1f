/*
 * Grants a fixed set of six item types, each in the same count, as one reward; the inherited item
 * type is ENONE, so only the inherited count is used by the description and the grant.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;

public class BundleReward extends ItemReward {
	protected EItemType bundleItems[] = new EItemType[] { EItemType.ETHUNDER, EItemType.EDEFENSE, EItemType.EMICRO_AIR_VEHICLE,
			EItemType.EARMOR, EItemType.EGEAR, EItemType.ENITROGEN_INTENSIFY };

	public BundleReward(int count) {
		super(EItemType.ENONE, count);
	}
	
	@Override
	public String getDescription() {
		// The count fills the single %s slot of bundleFormat, so a bundle of 5 shows 5.
		return String.format(bundleFormat, count);
	}

	@Override
	public void grant(Context context) {
		if(bundleItems != null) {
			for(EItemType type : bundleItems) {
				GameInterface.addItem(type, count, 0);
			}
		}
	}
}
