/*
 * Base type for every VIP reward: subclasses implement grant to apply the reward and may override
 * getDescription to supply an HTML snippet for the reward list. The shared templates are static
 * fields built once at class load from string resources of the activity held by GameInterface, so
 * that activity must be available before any reward class loads. Each template wraps a %s slot in
 * green bold font tags between two resource strings.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;

abstract class Reward {
	final static String itemCountFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_31) + "<font color='#00ff00'><b>" + "%s</b></font>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_32);
	final static String bundleFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_33) + "<font color='#00ff00'><b>" + "%s</b></font>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_32);
	final static String itemCountAltFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_31) + "<font color='#00ff00'><b>" + "%s</b></font>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_34);
	final static String altCountFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_35) + "<font color='#00ff00'><b>" + "%s</b></font>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_34);
	final static String unitCountFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_36) + "<font color='#00ff00'><b>" + "%s</b></font>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_34);
	final static String timedFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_37) + "<font color='#00ff00'><b>" 
			+ "%s</b></font>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_38);
	/**
	 * Here the slot is followed by %%, which String.format prints as a literal percent sign after
	 * the value.
	 */
	final static String percentFormat = GameInterface.getInstance().getActivity().getString(StringRes.string_des_39) + "<font color='#00ff00'><b>" + 
			GameInterface.getInstance().getActivity().getString(StringRes.string_des_40) + "%s%%</b></font>";
	final static String boldPlainText = "<font color='#00ff00'><b>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_41) + "</b></font>";
	final static String privilegeText = "<font color='#00ff00'><b>" + GameInterface.getInstance().getActivity().getString(StringRes.string_des_42) + "</b></font>";
	
	/**
	 * Package-private, so only classes in this package, such as VipLevel, can apply a reward.
	 */
	abstract void grant(Context context);

	/**
	 * The default returns null, which VipLevel.getDescriptions skips, so a reward without its own
	 * text is left out of the list.
	 */
	public String getDescription() {
		return null;
	}
}
