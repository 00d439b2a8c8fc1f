package com.mz.jpctl.resource;

/**
 * The objects a race places at random: the kinds of pick-up item.
 */
public class RandomCreateObjects {
	/**
	 * Kinds of pick-up item. Saves index arrays by ordinal, so the order stays.
	 */
	public enum PICKABLE_ITEM_TYPE {
		Gold, Thunder, Accelerator, Micro_Air_Vehicle, Defense, Nitrogen_Intensity, Gear, Armor,
		Magnet, DoubleReward, OverTime, TicketToGoldenRace, ItemKeepCard, ClawFragment,
		BowFragment, WebLauncherFragment, CarUpgrade_A, CarUpgrade_B, CarUpgrade_C, CarUpgrade_D,
		RentCard_A, RentCard_B, RentCard_C, RentCard_D, Cousin_Upgrade, Rose_Upgrade, Tony_Upgrade
	}
}
