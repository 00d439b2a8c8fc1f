/*
 * Looks up the star-car skills of the player's current car and answers questions about them. At
 * construction, the rows of effectTable become SkillEntry objects. Each query first finds the
 * entry whose id equals PlayerInfo's CAR_ID, then maps the skill name to one of the BaseSkill
 * fields and asks it whether it is active, what its value is, or to apply itself, using the player
 * level loaded once. One static instance is made by init and cleared by onDestroy, and update only
 * advances NotReattackedSkill's shared timer.
 */
package com.mz.racing.play;

import com.mz.racing.main.GameInterface;
import com.mz.racing.skill.BaseSkill;
import com.mz.racing.skill.CooldownSkill;
import com.mz.racing.skill.EquipItemSkill;
import com.mz.racing.skill.ForceSkill;
import com.mz.racing.skill.GoldSkill;
import com.mz.racing.skill.MaxSpeedSkill;
import com.mz.racing.skill.NegativeTimeSkill;
import com.mz.racing.skill.NotReattackedSkill;
import com.mz.racing.skill.SkillEntry;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 明星车功能系统
 *
 */
public class CarSpecialSystem extends RaceSystem
{
	/**
	 * Set by init and set to null by onDestroy, so getInstance returns null before init and after
	 * destroy.
	 */
	private static CarSpecialSystem instance;
	/**
	 * One entry per effectTable row; addCarEffect can add more names to an entry's list.
	 */
	private List<SkillEntry> effects = new ArrayList<SkillEntry>();
	// --------------Skill
	private BaseSkill collisionNoSpeedDownEffect = new ForceSkill();
	private BaseSkill notReattackedEffect = new NotReattackedSkill();
	private BaseSkill goldAddEffect = new GoldSkill();
	private BaseSkill negativeTimeEffect = new NegativeTimeSkill();
	private BaseSkill cooldownEffect = new CooldownSkill();
	private BaseSkill maxSpeedEffect = new MaxSpeedSkill();
	private BaseSkill equipCountEffect = new EquipItemSkill();

	/**
	 * 明星车效果表
	 */
	String[][] effectTable =
	{
		{ "0", "collision_not_speeddown" },	//碰撞不减速
		{ "1", "combo_time_add" }, 			//连击时间延长
		{ "2", "gold_add" },				//金币加成
		{ "3", "negative_time_reduce" },	//负面减时减半
		{ "4", "not_reattacked" },			//不受二次攻击
		{ "5", "cooldown_time_reduce" },	//冷却时间减半
		{ "6", "max_speed_add" },			//最大速度增加
		{ "7", "eqiup_count_add","person_level_add" },			//装备容量增加
	};
	int[] bossTypeIds = new int[]{6};
	int[] timingTypeIds = new int[]{3,5,6};
	int[] normalTypeIds = new int[]{1,4,6};
	int[] goldTypeIds = new int[]{0,5};
	int[] prizeTypeIds = new int[]{1,4};
	int[] rareTypeIds = new int[]{0,1,3,4};
	int[] eliminateTypeIds = new int[]{1,3};
	int[] demolitionTypeIds = new int[]{1,3};
	
	private Race race;
	/**
	 * Holds -1 only until the constructor calls loadPlayerLevel.
	 */
	private int playerLevel = -1;
	private boolean flagSet = false;

	public CarSpecialSystem(Race race)
	{
		super(race.getGameContext());
		this.race = race;
		buildEffectList();
		loadPlayerLevel();
	}
	
	
	public static void init(Race race) {
		instance = new CarSpecialSystem(race);
	}
	
	public static CarSpecialSystem getInstance() {
		return instance;
	}
	/**
	 * 建立特效列表
	 */
	private void buildEffectList()
	{
		int rowCount = effectTable.length;
		for (int i = 0; i < rowCount; i++)
		{
			// Only columns 0 and 1 are copied, so row 7's third name, person_level_add, is found
			// by hasEffect only if addCarEffect adds it later.
			int id = Integer.parseInt(effectTable[i][0]);
			List<String> list = new ArrayList<String>();
			list.add(effectTable[i][1]);
			SkillEntry entry = new SkillEntry(id, list);
			effects.add(entry);
		}

	}
	
	/**
	 * 加载玩家当前等级
	 */
	private void loadPlayerLevel(){
		playerLevel = PlayerInfo.getInstance().getCurrentCar().getLevel();
		if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS 
				&& GameInterface.getInstance().isPaused()){
			// When the first boss challenge flag is set and the game is paused, the level becomes
			// 3 whatever the car's own level is.
			playerLevel = 3;
		}
	}
	
	private boolean hasEffect(String skill)
	{
		int rowCount = effects.size();
		int effectCount;
		String str;
		for (int i = 0; i < rowCount; i++)
		{
			// Only the first entry with the current car id is checked, and the break stops the
			// search there; a car id with no row, such as 8, gives false.
			if (effects.get(i).getId() == PlayerInfo.getInstance().CAR_ID)
			{
				effectCount = effects.get(i).getNames().size();
				for (int eff = 0; eff < effectCount; eff++)
				{
					str = effects.get(i).getNames().get(eff);
					if (skill.equals(str))
					{
						return true;
					}
				}
				break;
			}
		}
		return false;
	}
	
	/**
	 * 外部给玩家加效果
	 */
	public void addCarEffect(String name)
	{
		int rowCount = effects.size();
		for (int i = 0; i < rowCount; i++)
		{
			if (effects.get(i).getId() == PlayerInfo.getInstance().CAR_ID)
			{
				List<String> list = effects.get(i).getNames();
				// Adds to the entry's own list, so later hasEffect calls see the name. Repeated
				// calls add duplicates, and a car id with no row adds nothing.
				list.add(name);
				break;
			}
		}

	}
	
	/**
	 * 碰撞无减速标志
	 */
	public void setFlag(boolean isForce)
	{
		((ForceSkill) collisionNoSpeedDownEffect).setForced(isForce);
		// Records that setFlag has been called at least once; nothing in this class sets it back
		// to false.
		flagSet = true;
	}
	
	public boolean isFlagSet(){
		return flagSet;
	}

	/**
	 * 判断该汽车是否拥有指定非值类型特效
	 * 
	 * @param effectName
	 *            特效名称
	 * @return true,该车拥有指定特效 false,该车不拥有指定特效
	 */
	public boolean checkEffect(String effectName)
	{
		boolean result = false;
		if (hasEffect(effectName))
		{
			BaseSkill effect = null;
			// Only these two names map to a skill, so any other name the car has still gives
			// false.
			if (effectName.equals("collision_not_speeddown"))
			{
				effect = collisionNoSpeedDownEffect;
			}
			else if (effectName.equals("not_reattacked"))
			{
				effect = notReattackedEffect;
			}
			if (effect != null)
			{
				//校验
				result = effect.isActive(race, playerLevel);
			}

		}
		return result;
	}

	/**
	 * 获取该汽车拥有指定值类型特效的值，若没有该特效，则返回0
	 * 
	 * @param effectName
	 *            特效名称
	 * @return 特效值
	 */
	public float getEffectValue(String effectName)
	{
		float value = 0;
		// Gives 0 when the car lacks the skill; otherwise the matching skill computes the value
		// from playerLevel.
		if (!hasEffect(effectName))
		{
			value = 0;
		}
		else
		{
			BaseSkill effect = null;
			if (effectName.equals("gold_add"))
			{
				effect = goldAddEffect;
			}
			else if (effectName.equals("negative_time_reduce"))
			{
				effect = negativeTimeEffect;
			}
			else if (effectName.equals("cooldown_time_reduce"))
			{
				effect = cooldownEffect;
			}
			value = effect.getValue(race, playerLevel);
		}

		return value;
	}

	/**
	 * 应用被动技能类型的技能
	 * @param effectName
	 */
	public void applyEffect(String effectName)
	{
		if( hasEffect(effectName) )
		{
			BaseSkill effect = null;
			// combo_time_add and person_level_add leave effect null, so they pass hasEffect but
			// nothing is applied.
			if (effectName.equals("combo_time_add"))
			{
			}
			else if (effectName.equals("max_speed_add"))
			{
				effect = maxSpeedEffect;
			}
			else if (effectName.equals("not_reattacked"))
			{
				effect = notReattackedEffect;
			}
			else if (effectName.equals("eqiup_count_add"))
			{
				effect = equipCountEffect;
			}
			else if (effectName.equals("person_level_add")) {
			}
			
			if(effect != null)
			{
				//生效
				effect.apply(race, playerLevel);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Clearing the static instance makes getInstance return null once the race is torn down.
		race = null;
		instance = null;
		super.onDestroy();
	}

	@Override
	public void update(long elapsedMilliSecs)
	{
		// active and elapsed are static on NotReattackedSkill, so this timer is shared by every
		// instance and only grows while the skill is active.
		if(NotReattackedSkill.active){
			NotReattackedSkill.elapsed += elapsedMilliSecs;
		}
	}
}
