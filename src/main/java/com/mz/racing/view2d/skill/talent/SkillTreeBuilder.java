/*
 * Turns a skill type into an ActiveSkillBranch with one SkillLevelNode per level and loads the
 * shared SkillTemplate table on first use. It finds the template for the type, then for each level
 * copies the cost, the description and every effect id's value into the node.
 */
package com.mz.racing.view2d.skill.talent;

import android.content.Context;
import android.util.SparseIntArray;

import com.mz.racing.view2d.skill.Skill;
import com.mz.racing.view2d.skill.Skill.ESkillType;

import java.util.ArrayList;

public class SkillTreeBuilder {

	public static ActiveSkillBranch createBranch(Context c, ESkillType type){
		ActiveSkillBranch b = null;
		int found;
		found = Skill.getSkillId(type);
		// When Skill.getSkillId returns -1, null is returned before any templates are loaded.
		if (found == -1) {
			return null;
		}
		
		if (SkillTemplate.templates == null) {
			SkillTemplate.loadTemplates(c);
		}
		
		found = -1;
		// The first template whose type matches is used; if none matches, the method returns null.
		for (int i = 0; i < SkillTemplate.templates.length; i++) {
			if (SkillTemplate.templates[i].type == type) {
				found = i;
				break;
			}
		}
		if (found == -1) {
			return null;
		}
		
		b = new ActiveSkillBranch(type, SkillTemplate.templates[found].maxLevel, 
				SkillTemplate.templates[found].ids, SkillTemplate.templates[found].name);
		b.nodes = new ArrayList<SkillNode>();
		// Runs maxLevel + 1 times (levels 0 to 10 when maxLevel is 10), which matches the row
		// count that loadTemplates asserts; add(i, node) appends because the list size equals i.
		for (int i = 0; i < b.maxLevel + 1; i++) {
			SkillLevelNode node = new SkillLevelNode();
			node.index = i;
			node.cost = SkillTemplate.templates[found].levelValues[i][0];
			node.description = SkillTemplate.templates[found].descriptions[i];
			
			node.effects = new SparseIntArray(SkillTemplate.templates[found].ids.length);
			
			int idx = 0;
			// Using idx + 1 skips the cost column. For example, mine level 3 reads row {20,2,4,0},
			// giving cost 20 and effects 22→2, 21→4 and 23→0; a repeated id would overwrite its
			// earlier entry.
			for(int id : SkillTemplate.templates[found].ids){
				node.effects.put(id, SkillTemplate.templates[found].levelValues[i][idx + 1]);
				idx++;
			}
			b.nodes.add(i, node);
		}
		
		return b;
	}
}
