/*
 * Sends each tap on the energy button to CharacterSkillSystem's singleton via onClicked, without
 * consulting the item bar.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.racing.play.character.skill.CharacterSkillSystem;

class EnergyClickListener implements View.OnClickListener {
	final ItemBar panel;

	EnergyClickListener(ItemBar panel){
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		CharacterSkillSystem.getInstance().onClicked();
	}
}
