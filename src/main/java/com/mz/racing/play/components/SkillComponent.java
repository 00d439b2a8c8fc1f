/*
 * Holds a SkillTree given through setSkillTree and reports the SKILL type; nothing in this class
 * reads the tree back.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.normalrace.SkillTree;

public class SkillComponent extends Component {
	
	private SkillTree skillTree;
	

	public void setSkillTree(SkillTree skillTree) {
		this.skillTree = skillTree;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}

}
