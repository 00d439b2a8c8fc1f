/*
 * Parses a reward list string, applies each reward to the player, and then shows every granted
 * item in one ExchangeDialog. showRewards turns the string into RewardEntry objects, passes each
 * one to grantReward in list order, and collects the three-slot description each call returns.
 * grantReward does the actual granting through GameInterface or PlayerInfo and calls Init.save
 * before returning, so that call runs once per reward before the dialog is built. Ids 1001 to 1030
 * and 1050 to 1056 are recognized; any other id grants nothing but still produces a placeholder
 * row.
 */
package com.mz.racing.reward;

import android.app.Activity;
import android.content.Context;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.ExchangeDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class RewardHelper {
	/**
	 * Expects one wrapper character at each end and comma-separated entries, each wrapped in one
	 * character on both sides and holding id:count. For example, [{1002:3},{1050:1}] becomes the
	 * entries (1002, 3) and (1050, 1). Entries therefore cannot contain commas themselves.
	 */
	public static void showRewards(Activity context, String rewardString) {
		List<RewardEntry> rewardList = new ArrayList<RewardEntry>();
		// The outer characters are dropped by position, whatever they are, so the string needs at
		// least one entry. A non-numeric id or count makes parseInt throw before anything is
		// granted.
		rewardString = rewardString.substring(1, rewardString.length() - 1);// 去掉[
		String[] rewardEntryString = rewardString.split(",");
		for (int i = 0; i < rewardEntryString.length; i++) {
			rewardEntryString[i] = rewardEntryString[i].substring(1,
					rewardEntryString[i].length() - 1);
			// Only the first two pieces after splitting on ':' are read, so any extra pieces are
			// ignored; fewer than two pieces makes the index access throw.
			String[] rewardItems = rewardEntryString[i].split(":");
			// Each entry gets a fresh RewardHelper as its owner; RewardHelper has no fields, so
			// these instances carry no state.
			rewardList.add(new RewardEntry(new RewardHelper(), Integer
					.parseInt(rewardItems[0]), Integer
					.parseInt(rewardItems[1])));
		}

		// Granting happens here, one entry at a time. If a later entry throws, the earlier ones
		// have already been applied and passed to Init.save, and no dialog is shown. A repeated id
		// is granted and listed once for each occurrence.
		ArrayList<Object[]> rewardItems = new ArrayList<Object[]>();
		for (RewardEntry rewardEntry : rewardList) {
			rewardItems.add(grantReward(context, rewardEntry.getItemId(),
					rewardEntry.getCount()));
		}
		// Rows reach the dialog in the same order as the entries in the string.
		ExchangeDialog dialog = new ExchangeDialog(context, rewardItems);
		dialog.createDialog().show();
	}

	/**
	 * @return 返回奖励物品详细信息
	 */
	private static Object[] grantReward(Context context, int itemId,
			int itemCount) {
		// 0 物品描述 1物品数量 2物品图片Id
		Object[] rewardItem = new Object[3];
		// The display text comes from the main activity held by GameInterface, while car unlocking
		// and the save call use the context passed in.
		MainActivity context2 = GameInterface.getInstance().getMainActivity();
		// Each case first applies the reward and then fills the three slots; item rewards pass the
		// count and a trailing 0 to GameInterface.addItem.
		switch (itemId) {
		case 1001:
			// 赠送赛币
			GameInterface.recordRaceResult(itemCount, null);
			// For coins the count is folded into the text, so 500 gives "X 500", and slot 1 holds
			// -1 instead of the count.
			rewardItem[0] = "X " + itemCount;
			rewardItem[1] = -1;
			rewardItem[2] = DrawableIds.item_gold_texture_small;
			break;
		// Ids 1002 to 1008 each map to one EItemType. The count goes to addItem unchanged and is
		// also shown in slot 1.
		case 1002:
			// 赠送雷电
			GameInterface.addItem(EItemType.ETHUNDER, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_131);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_thunder_s;
			break;
		case 1003:
			// 赠送加速器
			GameInterface.addItem(EItemType.EACCELERATOR, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_132);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_thunder_s;
			break;
		case 1004:
			// 赠送护盾
			GameInterface.addItem(EItemType.EDEFENSE, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_133);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_defense_s;
			break;
		case 1005:
			// 赠送微型飞机
			GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_134);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_mav_s;
			break;
		case 1006:
			// 赠送齿轮
			GameInterface.addItem(EItemType.EGEAR, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_135);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_gear_s;
			break;

		case 1007:
			// 赠送装甲板
			GameInterface.addItem(EItemType.EARMOR, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_136);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_armor_s;
			break;
		case 1008:
			// 赠送氮气加强器
			GameInterface.addItem(EItemType.ENITROGEN_INTENSIFY, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_137);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_item_nitrogen_intensify_s;
			break;
		// 1009 and 1018 add the same item type, as do 1011 and 1019; each pair differs only in the
		// description string and icon shown.
		case 1009:
			// 赠送弩碎片
			GameInterface.addItem(EItemType.EBOW_FRAGMENT, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_138);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_crossbow_s;
			break;
		case 1010:
			// 赠送爪子
			GameInterface.addItem(EItemType.ECLAW, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_139);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_claw_s;
			break;
		case 1011:
			// 赠送蜘蛛网碎片
			GameInterface.addItem(EItemType.EWEB_FRAGMENT, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_140);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_cobweb_s;
			break;
		case 1012:
			// 赠送磁铁
			GameInterface.addItem(EItemType.EMAGNET, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_141);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_cobweb_s;
			break;
		case 1013:
			// 赠送双倍奖励
			GameInterface.addItem(EItemType.EDOUBLE_REWARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_142);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_cobweb_s;
			break;
		case 1014:
			// 赠送加时
			GameInterface.addItem(EItemType.EOVERTIME, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_143);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_cobweb_s;
			break;
		case 1015:
			// 赠送金牌赛车卷
			GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_144);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_cobweb_s;
			break;
		case 1016:
			// 赠送保存卡
			GameInterface.addItem(EItemType.EITEM_KEEP_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_145);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_item_keep_s;
			break;
		case 1017:
			// 赠送爪子碎片
			GameInterface.addItem(EItemType.ECLAW_FRAGMENT, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_146);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_claw_s;
			break;
		case 1018:
			// 赠送弩碎片
			GameInterface.addItem(EItemType.EBOW_FRAGMENT, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_147);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_crossbow_fg_s;
			break;
		case 1019:
			// 赠送蜘蛛网碎片
			GameInterface.addItem(EItemType.EWEB_FRAGMENT, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_148);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_weapon_cobweb_fg_s;
			break;
		// Ids 1020 to 1030 follow the same pattern, with each id mapped to one card item type, one
		// description string and one icon.
		case 1020:
			// 赠送租赁卡A
			GameInterface.addItem(EItemType.E_A_RENT_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_149);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_rent_a_small;
			break;
		case 1021:
			// 赠送租赁卡B
			GameInterface.addItem(EItemType.E_B_RENT_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_150);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_rent_b_small;
			break;
		case 1022:
			// 赠送租赁卡C
			GameInterface.addItem(EItemType.E_C_RENT_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_151);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_rent_c_small;
			break;
		case 1023:
			// 赠送租赁卡D
			GameInterface.addItem(EItemType.E_D_RENT_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_152);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_rent_d_small;
			break;
		case 1024:
			// 赠送改装卡A
			GameInterface.addItem(EItemType.E_A_MOD_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_153);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_moto_upgrade_a_small;
			break;
		case 1025:
			// 赠送改装卡B
			GameInterface.addItem(EItemType.E_B_MOD_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_154);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_moto_upgrade_b_small;
			break;
		case 1026:
			// 赠送改装卡C
			GameInterface.addItem(EItemType.E_C_MOD_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_155);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_moto_upgrade_c_small;
			break;
		case 1027:
			// 赠送改装卡D
			GameInterface.addItem(EItemType.E_D_MOD_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_156);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_moto_upgrade_d_small;
			break;
		case 1028:
			// 赠送强化卡F
			GameInterface.addItem(EItemType.E_F_UPGRADE_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_157);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_hero_upgrade_cousin_s;
			break;
		case 1029:
			// 赠送升星卡W
			GameInterface.addItem(EItemType.E_W_UPGRADE_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_158);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_hero_upgrade_rose_s;
			break;
		case 1030:
			// 赠送升星卡V
			GameInterface.addItem(EItemType.E_V_UPGRADE_CARD, itemCount, 0);
			rewardItem[0] = context2.getString(StringRes.string_des_159);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.game_card_hero_upgrade_tony_s;
			break;
		// Car rewards 1050 to 1056 unlock cars 1 to 7 in order, so 1053 unlocks car 4. The unlock
		// does not use itemCount, which is only copied into slot 1 for display.
		case 1050:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 1);
			rewardItem[0] = context2.getString(StringRes.string_des_160);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_baoma_d;
			break;
		case 1051:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 2);
			rewardItem[0] = context2.getString(StringRes.string_des_161);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_linghun_c;
			break;
		case 1052:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 3);
			rewardItem[0] = context2.getString(StringRes.string_des_162);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_xunhang_c;
			break;
		case 1053:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 4);
			rewardItem[0] = context2.getString(StringRes.string_des_163);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_shandian_b;
			break;
		case 1054:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 5);
			rewardItem[0] = context2.getString(StringRes.string_des_164);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_xiaguangfeilui_b;
			break;
		case 1055:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 6);
			rewardItem[0] = context2.getString(StringRes.string_des_165);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_feierlang_b;
			break;
		case 1056:
			// 赠送赛车
			PlayerInfo.getInstance().unlockCar(context, 7);
			rewardItem[0] = context2.getString(StringRes.string_des_166);
			rewardItem[1] = itemCount;
			rewardItem[2] = DrawableIds.item_heiyeqishi_a;
			break;
		// An unknown id changes no player state, but its row still gets the fixed not-found text,
		// -1 and the coin icon.
		default:
			rewardItem[0] = "不存在";
			rewardItem[1] = -1;
			rewardItem[2] = DrawableIds.item_gold_texture_small;
			break;
		}
		// This runs for every id, including unknown ones, so each entry in a list reaches
		// Init.save before the next one is granted.
		Init.save(context);
		return rewardItem;
	}

}
