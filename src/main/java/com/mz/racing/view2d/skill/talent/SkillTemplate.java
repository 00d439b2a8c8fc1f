/*
 * Fills the static table of four active-skill templates from hard-coded level tables and localized
 * label strings. Each template pairs its effect ids with an 11-row level table and one composed
 * description per level. Callers must run loadTemplates before reading templates, and
 * SkillTreeBuilder does this on first use, when the field is still null. Assertions at the end
 * check that each table's rows, row widths and descriptions agree with maxLevel and ids.
 */
package com.mz.racing.view2d.skill.talent;

import android.content.Context;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.racing.view2d.skill.Skill.ESkillType;
import com.mz.b.text.StringRes;

/**
 * Plain data holder; loadTemplates sets its fields directly rather than through a constructor.
 */
public class SkillTemplate {
	/**
	 * Shared static table that stays null until loadTemplates runs; each call replaces it with
	 * four new templates.
	 */
	public static SkillTemplate templates[] = null;
	public ESkillType type;
	public int maxLevel;
	public int[] ids;
	/**
	 * Indexed [level][column]; it must have maxLevel + 1 rows and ids.length + 1 columns, which
	 * gives 11 by 5 for the missile template.
	 */
	public int levelValues[][];
	public String name;
	/**
	 * One entry per level, from index 0 up to maxLevel.
	 */
	public String descriptions[];
	
	/**
	 * The Context is used only to resolve eight label strings; every number and id below is a
	 * literal.
	 */
	static public void loadTemplates(Context c){
		String des[];
		String des1[];
		String des2[];
		String des3[];
		
		// The labels are fetched first because each description below is built by joining them
		// with fixed numeric suffixes.
		String strDuration = c.getString(StringRes.string_des_85);
        String strAmm = c.getString(StringRes.string_des_86);
        String strHunger = c.getString(StringRes.string_des_87);
        String strCooldown = c.getString(StringRes.string_des_88);

	    String strMineIntensity = c.getString(StringRes.string_des_89);
        String strShieldIntensity = c.getString(StringRes.string_des_90);
        String strShieldTime = c.getString(StringRes.string_des_91);
        String strAccelerate = c.getString(StringRes.string_des_92);
		
		// Missile effect ids; their order decides which column each id reads, so 11 takes column 1
		// and 14 takes column 4.
		int[] ids = {
				11,
				12,
				13,
				14 
				};
		
		// 每行对应一个等级: 第0列为升级花费, 其余列依次为 ids 中各效果的数值
		int levelValues[][] = {
				new int[]{2, 0, 0, 0, 0},
				new int[]{5, 0, 2, 0, 0},
				new int[]{10, 0, 2, 2, 0},
				new int[]{20, 0, 4, 2, 0},
				new int[]{50, 2, 4, 2, 0},
				new int[]{80, 2, 4, 4, 0},
				new int[]{90, 2, 5, 5, 0},
				new int[]{143, 2, 5, 5, 2},
				new int[]{250, 4, 5, 5, 2},
				new int[]{350, 4, 5, 5, 4},
				new int[]{0, 5, 5, 5, 5}
			};
		
		// Each level's text lists every bonus in force at that level, not only the new one; for
		// example, level 2 repeats the duration from level 1 and adds ammo.
		des = new String[11];
		des[0] = "";
		des[1] = strDuration + "+1.0s";
		des[2] = strDuration +  "+1.0s," + strAmm + "+1500";
		des[3] = strDuration +  "+2.5s," + strAmm + "+1500";
		des[4] = strDuration +  "+2.5s," + strAmm + "+1500,10%" + strHunger;
		des[5] = strDuration +  "+2.5s," + strAmm + "+3000,10%" + strHunger;
		des[6] = strDuration +  "+4.0s," + strAmm + "+4000,10%" + strHunger;
		
		des[7] = strDuration + "+4.0s," + strAmm + "+4000,10%" + strHunger + "," + strCooldown + "-1.0s";
		des[8] = strDuration + "+4.0s," + strAmm + "+4000,30%" + strHunger + "," + strCooldown + "-1.0s";
		des[9] = strDuration + "+4.0s," + strAmm + "+4000,30%" + strHunger + "," + strCooldown + "-3.0s";
		des[10]= strDuration + "+4.0s," + strAmm + "+4000,60%" + strHunger + "," + strCooldown + "-6.0s";
		
		
		
		// The mine ids are not in ascending order: 22 reads column 1 and 21 reads column 2, so
		// swapping them here would swap their per-level values.
		int[] ids1 = {
				22,
				21,
				23 
				};
		
		// Example row 6, {90,4,5,2}: level 6 costs 90 and sets effect 22 to 4, 21 to 5 and 23 to
		// 2.
		int minelevelValues[][] = {
				new int[]{2, 0, 0, 0},
				new int[]{5, 0, 2, 0},
				new int[]{10,2, 2, 0},
				new int[]{20,2, 4, 0},
				new int[]{50,2, 4, 2},
				new int[]{80,2, 5, 2},
				new int[]{90,4, 5, 2},
				new int[]{143, 4, 5, 3},
				new int[]{250, 4, 5, 4},
				new int[]{350, 5, 5, 4},
				new int[]{0, 5, 5, 5}
			};
		
		// Mine descriptions follow the same pattern, adding mine strength and cooldown text as
		// levels rise.
		des1 = new String[11];
		des1[0] = "";
		des1[1] = strDuration + "+1.5s";
		des1[2] = strDuration + "+1.5s,20%" + strMineIntensity;
		des1[3] = strDuration + "+2.5s,20%" + strMineIntensity;
		des1[4] = strDuration + "+2.5s,20%" + strMineIntensity + "," + strCooldown + "-2.0s";
		
		des1[5] = strDuration + "+4.0s,20%" + strMineIntensity + "," + strCooldown + "-2.0s";
		des1[6] = strDuration + "+4.0s,40%" + strMineIntensity + "," + strCooldown + "-2.0s";
		des1[7] = strDuration + "+4.0s,40%" + strMineIntensity + "," + strCooldown + "-3.0s";
		
		des1[8] = strDuration + "+4.0s,40%" + strMineIntensity + "," + strCooldown + "-4.0s";
		des1[9] = strDuration + "+4.0s,50%" + strMineIntensity + "," + strCooldown + "-4.0s";
		des1[10]= strDuration + "+4.0s,50%" + strMineIntensity + "," + strCooldown + "-10.0s";
		
		
		
		// Shield effect ids map to columns 1, 2 and 3 in the listed order.
		int[] ids2 = {
				31,
				32,
				33 
				};
		
		// Example row 3, {20,2,1,0}: level 3 costs 20 and sets 31 to 2, 32 to 1 and 33 to 0.
		int shieldelevelValues[][] = {
				new int[]{2, 0, 0, 0},
				new int[]{5, 1, 0, 0},
				new int[]{10,2, 0, 0},
				new int[]{20,2, 1, 0},
				new int[]{50,2, 2, 0},
				new int[]{80,3, 2, 0},
				new int[]{90,3, 4, 0},
				new int[]{143, 3, 4, 2},
				new int[]{250, 3, 5, 2},
				new int[]{350, 3, 5, 5},
				new int[]{0, 5, 5, 5}
			};
		
		// Shield descriptions add the shield-time bonus from level 3 and the cooldown cut from
		// level 7.
		des2 = new String[11];
		des2[0] = "";
		des2[1] = strShieldIntensity + "+2.0s";
		des2[2] = strShieldIntensity + "+3.0s";
		des2[3] = strShieldIntensity + "+3.0s," + strShieldTime + "+1";
		des2[4] = strShieldIntensity + "+3.0s," + strShieldTime + "+2";
		des2[5] = strShieldIntensity + "+3.5s," + strShieldTime + "+2";
		des2[6] = strShieldIntensity + "+3.5s," + strShieldTime + "+4";
		
		des2[7] = strShieldIntensity + "+3.5s," + strShieldTime + "+4," + strCooldown + "-2.0s";
		des2[8] = strShieldIntensity + "+3.5s," + strShieldTime + "+5," + strCooldown + "-2.0s";
		des2[9] = strShieldIntensity + "+3.5s," + strShieldTime + "+4," + strCooldown + "-9.0s";
		des2[10]= strShieldIntensity + "+3.5s," + strShieldTime + "+4," + strCooldown + "-9.0s";
		
		
		
				
		// The accelerator has two effect ids, so each row of its table is three columns wide.
		int[] ids3 = {
				41,
				42
				};
		
		// Each row is used as a full snapshot rather than added to earlier rows, so a value can
		// drop back to 0; for example, 41 is 3 at level 3 and 0 at level 4.
		int accelerateelevelValues[][] = {
				new int[]{2, 0, 0},
				new int[]{5, 1, 0},
				new int[]{10,2, 0},
				new int[]{20,3, 0},
				new int[]{50,0, 1},
				new int[]{80,0, 2},
				new int[]{90,4, 0},
				new int[]{143, 5, 0},
				new int[]{250, 0, 3},
				new int[]{350, 0, 4},
				new int[]{2,   0, 5}
			};
		
		// Accelerator descriptions raise the boost time up to level 7, then lengthen only the
		// cooldown cut.
		des3 = new String[11];
		des3[0] = "";
		des3[1] = strAccelerate + "+1.0s";
		des3[2] = strAccelerate + "+2.0s";
		des3[3] = strAccelerate + "+2.5s";
		des3[4] = strAccelerate + "+2.5s," + strCooldown + "-1.0s";
		des3[5] = strAccelerate + "+2.5s," + strCooldown + "-2.0s";
		des3[6] = strAccelerate + "+3.0s," + strCooldown + "-2.0s";
		des3[7] = strAccelerate + "+4.0s," + strCooldown + "-2.0s";
		
		des3[8] = strAccelerate + "+4.0s," + strCooldown + "-4.0s";
		des3[9] = strAccelerate + "+4.0s," + strCooldown + "-6.0s";
		des3[10]= strAccelerate + "+4.0s," + strCooldown + "-10.0s";
		
		
		
		// The array and all four entries are created before any field is set; createBranch
		// searches them in index order 0 to 3.
		SkillTemplate.templates = new SkillTemplate[4];
		for (int i = 0; i < SkillTemplate.templates.length; i++) {
			SkillTemplate.templates[i] = new SkillTemplate();
		}
		
		// Each template holds the local arrays by reference; assignment makes no copies.
		SkillTemplate.templates[0].maxLevel = 10;
		SkillTemplate.templates[0].type = ESkillType.EMISSILE;
		SkillTemplate.templates[0].ids = ids;
		SkillTemplate.templates[0].levelValues = levelValues;
		SkillTemplate.templates[0].name = "skill_missile";
		SkillTemplate.templates[0].descriptions = des;
		
		
		SkillTemplate.templates[1].maxLevel = 10;
		SkillTemplate.templates[1].type = ESkillType.EMINE;
		SkillTemplate.templates[1].ids = ids1;
		SkillTemplate.templates[1].levelValues = minelevelValues;
		SkillTemplate.templates[1].name = "skill_mine";
		SkillTemplate.templates[1].descriptions = des1;
		
		
		SkillTemplate.templates[2].maxLevel = 10;
		SkillTemplate.templates[2].type = ESkillType.ESHIELD;
		SkillTemplate.templates[2].ids = ids2;
		SkillTemplate.templates[2].levelValues = shieldelevelValues;
		SkillTemplate.templates[2].name = "skill_shield";
		SkillTemplate.templates[2].descriptions = des2;
		
		
		SkillTemplate.templates[3].maxLevel = 10;
		SkillTemplate.templates[3].type = ESkillType.EACCELERATOR;
		SkillTemplate.templates[3].ids = ids3;
		SkillTemplate.templates[3].levelValues = accelerateelevelValues;
		SkillTemplate.templates[3].name = "skill_accelerator";
		SkillTemplate.templates[3].descriptions = des3;
		
		
		// Checks each template against what createBranch indexes: maxLevel + 1 rows, maxLevel + 1
		// descriptions and a row-0 width of ids.length + 1. Later rows are not checked, so each
		// must be kept at that width when the tables are edited.
		for(int i=0;i < SkillTemplate.templates.length; i++){
			AssertUtil.assertTrue(SkillTemplate.templates[i].levelValues.length == SkillTemplate.templates[i].maxLevel + 1);
			AssertUtil.assertTrue(SkillTemplate.templates[i].levelValues[0].length == SkillTemplate.templates[i].ids.length + 1);
			AssertUtil.assertTrue(SkillTemplate.templates[i].descriptions.length == SkillTemplate.templates[i].maxLevel + 1);
		}
		
		return;
	}
}
