/*
 * Registry of skill branches. The static block maps each of four skill types to a branch id from
 * 51 to 54, and getSkillId finds the id for a given type. initSkills builds a sparse array from
 * ids to branches and fills the public static branch fields. getSkillName then looks names up by
 * id, so initSkills must run before getSkillName.
 */
package com.mz.racing.view2d.skill;

import android.content.Context;
import android.util.SparseArray;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.racing.view2d.skill.talent.BioAlloyBranch;
import com.mz.racing.view2d.skill.talent.DemolitionExpertBranch;
import com.mz.racing.view2d.skill.talent.EaccelSkillB;
import com.mz.racing.view2d.skill.talent.EaccelSkillC;
import com.mz.racing.view2d.skill.talent.EmineSkill;
import com.mz.racing.view2d.skill.talent.EmissileSkillA;
import com.mz.racing.view2d.skill.talent.EmissileSkillB;
import com.mz.racing.view2d.skill.talent.EmissileSkillC;
import com.mz.racing.view2d.skill.talent.ExplosiveExpertBranch;
import com.mz.racing.view2d.skill.talent.HardAlloyBranch;
import com.mz.racing.view2d.skill.talent.MoneyGrabBranch;
import com.mz.racing.view2d.skill.talent.ReorganizeBranch;
import com.mz.racing.view2d.skill.talent.SkillBranch;
import com.mz.racing.view2d.skill.talent.SkillTreeBuilder;

public class Skill {

	
	public static EmissileSkillB missileSkillB;
	public static EmissileSkillA missileSkillA;
	public static EmissileSkillC missileSkillC;
	public static EmineSkill  mineSkill;
	public static ExplosiveExpertBranch mineSkillB;
	public static MoneyGrabBranch  mineSkillC;
	public static DemolitionExpertBranch shieldSkillA;
	
	public static BioAlloyBranch shieldSkillC;
	
	public static HardAlloyBranch shieldSkillB;
	public static ReorganizeBranch accelSkillA;
	public static EaccelSkillB accelSkillB;
	
	public static EaccelSkillC accelSkillC;
	
	/**
	 * One entry for each type except EMAX.
	 */
	public static SkillEntry[] skillEntries = new SkillEntry[4];

	
	static {
		
		skillEntries[0] =  new SkillEntry(ESkillType.EMISSILE,51);
		
		skillEntries[1] =  new SkillEntry(ESkillType.EMINE,52);
		
		skillEntries[2] =  new SkillEntry(ESkillType.ESHIELD,53);
		
		skillEntries[3] =  new SkillEntry(ESkillType.EACCELERATOR,54);
		
	}
	

	public static int getSkillId(ESkillType type){
		int result = -1;
		
		// A linear scan over four entries in which the first match wins. EMISSILE gives 51, while
		// EMAX has no entry, so it leaves -1 and fails the assertion.
		for(SkillEntry entry: skillEntries){
		
			if(entry.type == type){
				
				result = entry.id;
				break;
			}
			
		}
		
		AssertUtil.assertTrue(result != -1);
		
		return result;
	}
	
	private static SparseArray<SkillBranch> skillNames ;
	
	public static String getSkillName(int id){
		AssertUtil.assertNotNull(skillNames);
		// An id that was never put returns null from get, so getName throws NullPointerException
		// before the assertion below can run.
		String result = skillNames.get(id).getName();
		AssertUtil.assertNotNull(result);
		return result;
		
	}
	
	public static void initSkills(Context context) {
		// Each call replaces the map and all the branch objects with new instances.
		skillNames = new SparseArray<SkillBranch>(16);
		missileSkillB = new EmissileSkillB();
		// The ids group by tens: 11 to 14, 21 to 23, 31 to 33 and 41 to 42. Together with 51 to 54
		// that makes sixteen ids, which matches the initial capacity.
		skillNames.put(12, missileSkillB);
		missileSkillA = new EmissileSkillA();
		skillNames.put(11, missileSkillA);
		missileSkillC = new EmissileSkillC();
		skillNames.put(13, missileSkillC);
		mineSkill = new  EmineSkill();
		skillNames.put(14, mineSkill);
		mineSkillB = new ExplosiveExpertBranch();
		skillNames.put(21, mineSkillB);
		mineSkillC = new MoneyGrabBranch();
		skillNames.put(22, mineSkillC);
		
		shieldSkillA = new DemolitionExpertBranch();
		skillNames.put(23, shieldSkillA);
		
		shieldSkillC = new BioAlloyBranch();
		skillNames.put(32, shieldSkillC);
		
		shieldSkillB = new HardAlloyBranch();
		skillNames.put(31, shieldSkillB);
	
		accelSkillA = new ReorganizeBranch();
		skillNames.put(33, accelSkillA);
		
		accelSkillB =  new EaccelSkillB();
		skillNames.put(41, accelSkillB);
	
		accelSkillC =  new EaccelSkillC();
		skillNames.put(42, accelSkillC);
	
		// Ids 51 to 54 match skillEntries, so getSkillName(getSkillId(type)) resolves to the
		// branch built for that type.
		skillNames.put(51, SkillTreeBuilder.createBranch(context, ESkillType.EMISSILE));
		
		skillNames.put(52, SkillTreeBuilder.createBranch(context, ESkillType.EMINE));
		
		skillNames.put(53, SkillTreeBuilder.createBranch(context, ESkillType.ESHIELD));
		
		skillNames.put(54, SkillTreeBuilder.createBranch(context, ESkillType.EACCELERATOR));
		
	}

	/**
	 * 技能的类型
	 * 
	 */
	public enum ESkillType {

		EMISSILE,

		EMINE,

		ESHIELD,

		EACCELERATOR,

		EMAX;

	}
}
