/*
 * Serializable holder for the player's item, car, character and skill-tree data. Each field starts
 * with a default instance, so the getters succeed unless a setter has stored null. Each getter
 * asserts its field is non-null before returning it.
 */
package com.mz.racing.play.data;

import com.mz.jpctl.debug.AssertUtil;
import com.mz.racing.play.normalrace.SkillTree;

import java.io.Serializable;

/**
 * 玩家角色属性
 */
public class PlayerData implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 道具信息 */
	private EquipItemInfo mEquipItemInfo = new EquipItemInfo();
	/** 车辆信息 */
	private EquipCarInfo mEquipCarInfo = new EquipCarInfo(0,false);
	/** 角色信息 */
	private EquipPersonInfo mEquipPersonInfo = new EquipPersonInfo(0);
	/** 技能树 */
	private SkillTree mSkillTree = new SkillTree();
    private int spacialattr ;

	/**
	 * 获取车辆信息
	 */
	public EquipCarInfo getCarInfo() {
		// Catches a null stored through setCarInfo at the point of use rather than later in the
		// caller.
		AssertUtil.notNull(mEquipCarInfo);
		return mEquipCarInfo;
	}

	public void setCarInfo(EquipCarInfo carInfo) {
		mEquipCarInfo = carInfo;
	}

	public void setItemInfo(EquipItemInfo itemInfo) {
		mEquipItemInfo = itemInfo;
	}

	public void setPersonInfo(EquipPersonInfo personInfo) {
		mEquipPersonInfo = personInfo;
	}

	public void setSkillTree(SkillTree tree) {
		mSkillTree = tree;
	}

	/**
	 * 获取道具信息
	 */
	public EquipItemInfo getItemInfo() {
		// Same null check for the item info stored through setItemInfo.
		AssertUtil.notNull(mEquipItemInfo);
		return mEquipItemInfo;
	}

	/**
	 * 获取人物信息
	 */
	public EquipPersonInfo getPersonInfo() {
		AssertUtil.notNull(mEquipPersonInfo);
		return mEquipPersonInfo;
	}

	/**
	 * 获取技能树信息
	 * 
	 */
	public SkillTree getSkillTree() {
		AssertUtil.notNull(mSkillTree);
		return mSkillTree;
	}
}
