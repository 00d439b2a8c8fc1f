/*
 * Loads the current character's skills, passes race events such as clicks, hits and item use to
 * each of them, and runs the shared anger-energy meter that the skills read and fill. init builds
 * the skill list by reflection from the character's effect entries, then calls each skill's
 * onInit. Each frame, update advances the energy state machine and then updates every skill. The
 * instance is published through a static field so skills can reach it. It also holds a
 * no-duplicate list of active effects that reset empties.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.Entity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceSystem;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.stats.EventStats;
import com.mz.racing.stats.GameStatsHelper;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.CharacterData;
import com.mz.racing.view2d.init2d.EffectEntry;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;
import com.mz.racing.view2d.init2d.PlayerInfo.Info.CharacterInfo;

import java.util.ArrayList;

public class CharacterSkillSystem extends RaceSystem {

	/**
	 * Set in the constructor before init runs, so skills' onInit can already call getInstance;
	 * cleared by onRemoved.
	 */
	protected static CharacterSkillSystem msInstance;
	
	public enum SkillEffect {
		NONE,
		INVERSE,
		SLOW_TIME,
		DOUBLE_ARROW
	}
	
	/**
	 * 角色数据
	 */
	protected CharacterData mPerson;
	
	
	/**
	 * 所属赛事
	 */
	protected Race mRace = null;
	
	/**
	 * 人物技能
	 */
	protected ArrayList<SkillBase> mSkills = new ArrayList<SkillBase>();
	
	/**
	 * 当前激活的效果
	 */
	protected ArrayList<SkillEffect> mEffects = new ArrayList<SkillEffect>();
	
	public final int ENERGY_FULL			= 5;  // 触发怒气满的状态
	public final long ENERGY_FULL_TIME		= 5000l; // 触发怒气满的状态保持5秒
	public final long ENERGY_ATTENUATION_TIME = 1000l; // 怒气值从满开始衰减, 每秒衰减一个点
	protected int  mEnergyPoint 			= 0;  // 当前怒气值
	protected long mEnergyFullTime			= 0l; // 怒气满状态的持续时间， 当前怒气为0时则清零
	protected long mEnergyAttenuationTime 	= 0l; // 怒气值衰减计时, 当前怒气为0时则清零
	/**
	 * Becomes true once the full window ends and the meter starts dropping one point per
	 * ENERGY_ATTENUATION_TIME.
	 */
	protected boolean mEnergyWasFull		= false; 
	
	/**
	 * 技能数量
	 */
	protected int mSkillSize	= 0;


	/**是否为boss战*/
	protected boolean mIsBossFight = false;
	
	/**FinalBoss关卡 技能默认都学*/
	protected boolean mIsFirstFight = false;
	
	public CharacterSkillSystem(Race race) {
		super(race.getGameContext());
		
		msInstance = this;
		mRace = race;
		init();
	}
	
	public static CharacterSkillSystem getInstance() {
		return msInstance;
	}
	
	public void addEffect(SkillEffect effect)
	{
		if (mEffects.contains(effect) == false) {
			mEffects.add(effect);
		}
	}
	
	public void addEnergyPoint(int energyPoint) {
		setEnergyPoint(getEnergyPoint() + energyPoint);
	}
	
	public int getEnergyPoint() {
		return mEnergyPoint;
	}
	
	public Race getRace() {
		return mRace;
	}
	
	public int getSkillSize() {
		return mSkillSize;
	}
	
	public boolean hasEffect(SkillEffect effect)
	{
		return mEffects.contains(effect);
	}
	
	/**
	 * 初始化技能
	 */
	public void init() {
		mSkills.clear();
		Info info = PlayerInfo.getInfo();
		CharacterData data = Init.characters.get(info.PERSON_ID);
		if (data!= null) {
			mPerson = data;
			CharacterInfo cinfo = info.getCharacterInfo(info.PERSON_ID);
			if(cinfo!=null){
				if(GameInterface.getInstance().getRaceState().type==RaceType.BOSS_FIGHT){
					mIsBossFight=true;
				}
				// The FinalBoss level, only inside a boss fight, grants every listed skill
				// regardless of the character's level.
				if(mIsBossFight && GameInterface.getInstance().getRaceState().levelName.equals("FinalBoss")){
					mIsFirstFight=true;
				}

				// A failed class lookup or instantiation stops the loop at that entry; skills
				// already added are kept and still initialised below.
				try {
					if(mIsFirstFight){ //直接学所有的技能
						for (EffectEntry entry : data.getEffects()) {
							Class<?> forName = Class.forName("com.mz.racing.play.character.skill."+entry.getName());
							SkillBase skill = (SkillBase)forName.newInstance();
							mSkills.add(skill);
						}
					}else{
						for (EffectEntry entry : data.getEffects()) {
							// An entry's value is the character level needed; e.g. an entry of 3
							// is learned at level 3 or above.
							if (entry.getValue() <= cinfo.getLevel()) {
								Class<?> forName = Class.forName("com.mz.racing.play.character.skill."+entry.getName());
								SkillBase skill = (SkillBase)forName.newInstance();
								mSkills.add(skill);
							}
						}
					}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				
				for(SkillBase skill : mSkills) {
					skill.onInit();
				}
				// mSkillSize is only set when both character data and character info exist;
				// setEnergyPoint compares it with 3.
				mSkillSize = mSkills.size();
			}
		}
	}
	
	/**
	 * True only during the timed full window in update, not during the decay that follows.
	 */
	public boolean isEnergyFull()
	{
		return mEnergyFullTime > 0l;
	}
	
	public void onClicked() {
		// While a boss fight is paused, clicks are ignored; update skips its work the same way.
		if(mIsBossFight){
			BossFightData data=(BossFightData) mRace.getRaceData();
			if(data!=null && data.isPaused()){
				return;
			}
		}
		for(SkillBase skill : mSkills) {
			skill.onClicked();
		}
		
		if (mPerson != null) {
			GameStatsHelper.report(GameInterface.getInstance().getRaceActivity(), new EventStats("使用怒气", "人物分布", mPerson.getName()));
		}
	}
	
	public void onHitOther(EItemType itemType, Entity other)
	{
		for(SkillBase skill : mSkills) {
			skill.onHitOther(itemType, other);
		}
	}
	
	public void onHitted(EItemType itemType, Entity other)
	{
		for(SkillBase skill : mSkills) {
			skill.onHitted(itemType, other);
		}
	}
	
	@Override
	public void onRemoved() {
		msInstance = null;
	}
	
	public void onUseItem(EItemType itemType)
	{
		for(SkillBase skill : mSkills) {
			skill.onUseItem(itemType);
		}
	}
	
	public void removeEffect(SkillEffect effect)
	{
		if (mEffects.contains(effect) == true) {
			mEffects.remove(effect);
		}
	}
	
	@Override
	public void reset() {
		setEnergyPoint(0);
		// Effects are cleared before the skills reset, so a skill that re-adds an effect in
		// onReset keeps it.
		mEffects.clear();
		
		for(SkillBase skill : mSkills) {
			skill.onReset();
		}
	}
	
	public void setEnergyPoint(int point) {
		
		// The point is clamped to 0..ENERGY_FULL; e.g. adding 3 at 4 stores 5. Nothing is stored
		// or sent unless the clamped value differs and the game view exists.
		int energy = Math.max(0, Math.min(point, ENERGY_FULL));
		if (mEnergyPoint != energy && GameViewManager.isCreated()){
			Message msg = Message.obtain();
			// Message 11 gives the game view the new energy level in arg1.
			msg.what = 11;
			msg.arg1 = energy;
			
			// 怒气值满且技能数量为3时，显示怒气动画提示
			if (energy == ENERGY_FULL && mSkillSize == 3)
				msg.arg2 = 1;
			else
				msg.arg2 = 0;
			
			GameViewManager.getInstance().handler.sendMessage(msg);
			
			mEnergyPoint = energy;
			
			// Reaching zero clears all timers and the decay flag, so the next fill starts a fresh
			// full window.
			if (mEnergyPoint <= 0){
				mEnergyWasFull = false;
				mEnergyAttenuationTime = 0l;
				mEnergyFullTime = 0l;
			}
		}
		
	}
	
	@Override
	public void update(long elapsedTime) {
		if(mIsBossFight){
			BossFightData data=(BossFightData) mRace.getRaceData();
			if(data!=null && data.isPaused()){
				return;
			}
		}
		
		// On reaching ENERGY_FULL the full timer starts at this frame's elapsed time. After
		// ENERGY_FULL_TIME the meter drops to 4 and decay begins, one point per second until 0.
		// E.g. at 5 points with 16 ms frames: about 5 s full, then 4 drops over roughly 4 more
		// seconds.
		if (mEnergyPoint > 0) {
			// 怒气满状态时
			if (mEnergyWasFull) {
				// 经衰减时间后，怒气值减一
				if (mEnergyAttenuationTime >= ENERGY_ATTENUATION_TIME) {
					setEnergyPoint(mEnergyPoint - 1);
					if (mEnergyPoint <= 0)
						mEnergyWasFull = false;
					
					mEnergyAttenuationTime = 0l;
				}else{
					mEnergyAttenuationTime += elapsedTime;
				}
				
			}else{
				// 未进入衰减 && 已转为满状态计时
				if (mEnergyFullTime > 0l) {
					// 已到满状态持续时限，转入衰减状态
					if (mEnergyFullTime >= ENERGY_FULL_TIME) {
						mEnergyFullTime = 0l;
						mEnergyWasFull = true;
						setEnergyPoint(ENERGY_FULL - 1);
					}else{
						mEnergyFullTime += elapsedTime;
					}
				}else{
					// 怒气已满，开使满状态计时
					if (mEnergyPoint >= ENERGY_FULL) {
						// A zero elapsedTime leaves the timer at 0, so the full window starts on a
						// later frame.
						mEnergyFullTime = elapsedTime;
					}
				}
			}
		}
		
		for(int i = 0; i<mSkills.size(); i++){
			mSkills.get(i).update(elapsedTime);
		}
	}
}
