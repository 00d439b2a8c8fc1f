/*
 * Level node of an active skill branch that maps each effect id to that level's value.
 */
package com.mz.racing.view2d.skill.talent;

import android.util.SparseIntArray;

public class SkillLevelNode extends SkillNode {
	public SparseIntArray effects;	
}
