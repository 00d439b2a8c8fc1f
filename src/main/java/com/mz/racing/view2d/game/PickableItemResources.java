/*
 * Maps each pickable item type to a small icon drawable and to a localized description string.
 * Both methods are plain switches, and any type without a case throws a RuntimeException that
 * names the type, so a new enum value needs a case in each method. The icons are often shared
 * between types, while every description uses its own string id.
 */
package com.mz.racing.view2d.game;

import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;

public class PickableItemResources {
	
	/**
	 * Returns a drawable resource id. Thunder, Accelerator, Magnet, DoubleReward and OverTime all
	 * resolve to game_item_thunder_s.
	 */
	public int getItemImageRes(PICKABLE_ITEM_TYPE itemType) {
		
		// Left unassigned so the compiler rejects any case that breaks without setting it.
		int imgResId;
		
		switch (itemType) {
		case Thunder:
			imgResId = DrawableIds.game_item_thunder_s;
			break;
		// Gold uses a finish-screen drawable, where the other types use small game item or card
		// images.
		case Gold:
			imgResId = DrawableIds.finish_item_gold;
			break;
		case Accelerator:
			imgResId =  DrawableIds.game_item_thunder_s;
			break;
		case Micro_Air_Vehicle:
		    imgResId =  DrawableIds.game_item_mav_s;
		    break;
		case Magnet:
		    imgResId = DrawableIds.game_item_thunder_s;
		    break;
		case Defense:
			imgResId = DrawableIds.game_item_defense_s;
			break;
		case DoubleReward:
			imgResId = DrawableIds.game_item_thunder_s;
			break;
		case Nitrogen_Intensity:
		    imgResId = DrawableIds.game_item_nitrogen_intensify_s;
		    break;
		case Gear:
		    imgResId = DrawableIds.game_item_gear_s;
		    break;
		case Armor:
		    imgResId = DrawableIds.game_item_armor_s;
		    break;
		// OverTime also falls back to the shared thunder icon.
		case OverTime:
		    imgResId = DrawableIds.game_item_thunder_s;
		    break;
		case TicketToGoldenRace:
		    imgResId = DrawableIds.game_item_gold_tickct_s;
		    break;
		case ItemKeepCard:
			imgResId = DrawableIds.game_card_item_keep_s;
			break;
		// ClawFragment and BowFragment share the crossbow fragment icon, while WebLauncherFragment
		// has its own.
		case ClawFragment:
			imgResId = DrawableIds.game_weapon_crossbow_fg_s;
			break;
		case BowFragment:
			imgResId = DrawableIds.game_weapon_crossbow_fg_s;
			break;
		case WebLauncherFragment:
			imgResId = DrawableIds.game_weapon_cobweb_fg_s;
			break;
		// Car upgrades A to D, the three hero upgrades and rent cards A to D each map to a
		// distinct small card image.
		case CarUpgrade_A:
			imgResId = DrawableIds.game_card_moto_upgrade_a_small;
			break;
		case CarUpgrade_B:
			imgResId = DrawableIds.game_card_moto_upgrade_b_small;
			break;
		case CarUpgrade_C:
			imgResId = DrawableIds.game_card_moto_upgrade_c_small;
			break;
		case CarUpgrade_D:
			imgResId = DrawableIds.game_card_moto_upgrade_d_small;
			break;
		case Cousin_Upgrade:
			imgResId = DrawableIds.game_card_hero_upgrade_cousin_s;
			break;
		case Rose_Upgrade:
			imgResId = DrawableIds.game_card_hero_upgrade_rose_s;
			break;
		case Tony_Upgrade:
			imgResId = DrawableIds.game_card_hero_upgrade_tony_s;
			break;
		case RentCard_A:
			imgResId = DrawableIds.game_card_rent_a_small;
			break;
		case RentCard_B:
			imgResId = DrawableIds.game_card_rent_b_small;
			break;
		case RentCard_C:
			imgResId = DrawableIds.game_card_rent_c_small;
			break;
		case RentCard_D:
			imgResId = DrawableIds.game_card_rent_d_small;
			break;
		// A null itemType throws NullPointerException at the switch itself, before this line;
		// default covers enum values that have no case, such as a newly added type.
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);

		}
		
		return imgResId;
		
	}
	
	/**
	 * Looks up the string through the activity returned by GameInterface. Each of the 27 types has
	 * its own id, running from string_des_58 to string_des_84.
	 */
	public String getItemDescription(PICKABLE_ITEM_TYPE itemType) {
		// This null is never returned, because every case assigns a value and default throws.
		String description = null;
		
		switch (itemType) {
		// The ids follow no case order: Thunder, listed first, uses 59 and Gold uses 58.
		case Thunder:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_59);
			break;
		case Gold:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_58);
			break;
		case Accelerator:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_60);
			break;
		case Micro_Air_Vehicle:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_61);
			break;
		case Defense:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_62);
			break;
		case Nitrogen_Intensity:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_63);
			break;
		case Gear:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_64);
			break;
		case Armor:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_65);
			break;
		case Magnet:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_66);
			break;
		case DoubleReward:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_67);
			break;
		case OverTime:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_68);
			break;
		case TicketToGoldenRace:
		    description = GameInterface.getInstance().getActivity().getString(
		            StringRes.string_des_69);
		    break;
		case ItemKeepCard:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_70);
			break;
		case ClawFragment:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_71);
			break;
		case BowFragment:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_72);
			break;
		case WebLauncherFragment:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_73);
			break;
		case CarUpgrade_A:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_74);
			break;
		case CarUpgrade_B:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_75);
			break;
		case CarUpgrade_C:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_76);
			break;
		case CarUpgrade_D:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_77);
			break;
		// The rent-card cases come before the hero upgrades, but their ids (81 to 84) come after
		// the hero ids (78 to 80).
		case RentCard_A:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_81);
			break;
		case RentCard_B:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_82);
			break;
		case RentCard_C:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_83);
			break;
		case RentCard_D:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_84);
			break;
		case Cousin_Upgrade:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_78);
			break;
		case Rose_Upgrade:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_79);
			break;
		case Tony_Upgrade:
			description = GameInterface.getInstance().getActivity().getString(
					StringRes.string_des_80);
			break;
		default:
			// Same failure as in getItemImageRes, so the two methods reject the same unhandled
			// types.
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		
		return description;
		
	}
}
