/*
 * Unlocks one character by id and names it in the reward list; only ids 0, 1 and 2 have a
 * description, each from its own string resource.
 */
package com.mz.racing.play.reward;

import android.content.Context;

import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class CharacterUnlockReward extends Reward {
	protected int characterId;

	public CharacterUnlockReward(int carIndex) {
		this.characterId = carIndex;
	}

	@Override
	public String getDescription() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String ret;
		// An id outside 0 to 2 falls through to a fixed error text.
		switch (characterId) {
		case 0:
			ret = "<font color='#00ff00'><b>" + activity.getString(StringRes.string_des_172) + "</b></font>";
			break;
		case 1:
			ret = "<font color='#00ff00'><b>" + activity.getString(StringRes.string_des_173) + "</b></font>";
			break;
		case 2:
			ret = "<font color='#00ff00'><b>" + activity.getString(StringRes.string_des_174) + "</b></font>";
			break;
		default:
			ret = "UnlockCharacterCommand:" + "错误的人物ID";
			break;
		}
		return ret;
	}

	@Override
	void grant(Context context) {
		// The id is passed on without a range check, so an id that has no description is still
		// handed to unlockCharacter.
		PlayerInfo.getInstance().unlockCharacter(characterId);
	}
}
