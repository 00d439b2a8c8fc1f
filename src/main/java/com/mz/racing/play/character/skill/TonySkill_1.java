/*
 * Ties an inverse effect to full energy. Each item use adds one energy point outside boss fights.
 * A hit taken while energy is full adds the INVERSE effect and posts a view message. update
 * removes the effect on the first tick that energy is no longer full.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;

public class TonySkill_1 extends SkillBase {

	protected boolean mTriggered = false;
	
	@Override
	public void onUseItem(EItemType e) {
		specialByRaceType(0);
	}
	
	@Override
	public void onReset() {
		mTriggered = false;
	}

	@Override
	public void onHitted(EItemType i, Entity atkMan) {
		
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		
		// A hit below full energy does nothing, while each hit at full energy adds the effect and
		// posts the message again.
		if (system.isEnergyFull()) {
			system.addEffect(CharacterSkillSystem.SkillEffect.INVERSE);
			mTriggered = true;
			
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = GameInterface.getInstance().getActivity().getString(StringRes.string_des_msg_obj_4);
			GameViewManager.getInstance().handler.sendMessage(msg);
		}
		
	}

	@Override
	public void update(long vTime) {
		if (mTriggered) {
			CharacterSkillSystem system = CharacterSkillSystem.getInstance();
			if (!system.isEnergyFull()) {
				mTriggered = false;
				system.removeEffect(CharacterSkillSystem.SkillEffect.INVERSE);
			}
		}
	}
	
	@Override
	public void specialByRaceType(long v) {
	
		switch (mType) {
	
		case NORMAL:
		case GOLD:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			CharacterSkillSystem.getInstance().addEnergyPoint(1);
			break;
		case BOSS_FIGHT:
			break;
		}
	}
	
	
}
