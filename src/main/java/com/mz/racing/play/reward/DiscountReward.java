/*
 * Applies a discount of one of four kinds and describes it through a per-kind text template. The
 * four templates are built once, when the class loads, from the activity held by GameInterface, so
 * that activity must exist before this class is first used. The map from kind to template is
 * filled lazily on the first description.
 */
package com.mz.racing.play.reward;

import android.app.Activity;
import android.content.Context;

import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.EDISCOUNT;

import java.util.HashMap;
import java.util.Map;

public class DiscountReward extends Reward {
	/**
	 * Static fields are evaluated in order at class load, so this activity must be set before any
	 * template below is built.
	 */
	final static Activity activity = GameInterface.getInstance().getActivity();
	final static String discountBuyMotorText = activity.getString(StringRes.string_des_126) 
		+ "<font color='#00ff00'><b>%s</b></font>" + activity.getString(StringRes.string_des_130);
	final static String discountBuyItemText = activity.getString(StringRes.string_des_127)
			+ "<font color='#00ff00'><b>%s</b></font>" + activity.getString(StringRes.string_des_130);
	final static String discountUpgradeMotorText = activity.getString(StringRes.string_des_128)
			+ "<font color='#00ff00'><b>%s</b></font>" + activity.getString(StringRes.string_des_130);
	final static String discountUpgradeHeroText = activity.getString(StringRes.string_des_129)
			+ "<font color='#00ff00'><b>%s</b></font>" + activity.getString(StringRes.string_des_130);
	/**
	 * Null until initDiscountTexts runs; shared by every instance.
	 */
	protected static Map<PlayerInfo.EDISCOUNT, String> discountTexts;
	protected PlayerInfo.EDISCOUNT discount;
	protected int discountValue;

	public DiscountReward(PlayerInfo.EDISCOUNT discount, int discountValue) {
		this.discount = discount;
		this.discountValue = discountValue;
	}

	protected static void initDiscountTexts() {
		// Only the first call builds the map; later calls return at once.
		if (discountTexts == null) {
			discountTexts = new HashMap<PlayerInfo.EDISCOUNT, String>();
			discountTexts.put(EDISCOUNT.EDISCOUNT_BUY_MOTOR, discountBuyMotorText);
			discountTexts.put(EDISCOUNT.EDISCOUNT_BUY_ITEM, discountBuyItemText);
			discountTexts.put(EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR, discountUpgradeMotorText);
			discountTexts.put(EDISCOUNT.EDISCOUNT_UPGRADE_HERO, discountUpgradeHeroText);
		}
	}

	@Override
	public String getDescription() {
		// Integer division drops the remainder, so 80 shows as 8 and 85 would also show as 8.
		initDiscountTexts();
		// the value is kept in hundredths and shown in tenths
		return String.format(discountTexts.get(discount), discountValue / 10);
	}

	@Override
	void grant(Context context) {
		// The undivided value is stored, so the discount itself keeps its full value.
		GameInterface.setDiscount(discount, discountValue);
	}
}
