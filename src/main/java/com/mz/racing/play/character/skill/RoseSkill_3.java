/*
 * Runs a timed area skill whose targets depend on the race type. onClicked calls
 * specialByRaceType, which fills mTargets and sets mAddStagnationBuff. If a target was found,
 * update waits 1000 ms, then startSkill turns the targets into looping effects and switches the
 * shader. For the next 5000 ms each tick runs both attack routines, and then everything is stopped
 * and restored. onInit must run before onClicked, because it creates mTargets and caches the race
 * entities.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.jpctl.components.Renderer;
import com.mz.jpctl.components.RenderCallback;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.NpcShowAnimation;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightAiWipeout;
import com.mz.racing.play.buff.TimedBuff;
import com.mz.racing.play.components.BuffComponent;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.play.goldrace.GoldRaceFlyingAi;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;

public class RoseSkill_3 extends SkillBase {

	/**
	 * The array sizes must match the fixed loop bounds of 12 and 20 used wherever these arrays are
	 * walked.
	 */
	public RoseSkill_3() {
		mAllAiWipeouts = new BossFightAiWipeout[12];
		mGoldRaceAllAiWipeouts = new GoldRaceFlyingAi[20];
	}

	protected Race mRace;
	protected ArrayList<Entity> mTargets;
	protected Entity mBossCarEntity;
	protected Entity[] mNpcsEntity;
	protected Entity mBigcarEntity;
	protected Entity[] mCiviliansEntity;
	protected EffectGroup[] mParticles;
	protected NpcShowAnimation mAiWipeout;
	protected final long PARTICLE_TIME = 1000;
	public final long DURATION_TIME = 5000;
	protected boolean mClick = false;
	protected boolean mTriggered = false;
	protected long mDurationTime;
	protected long mParticleShowTime;
	protected long mShowExplodeTime;
	/**
	 * Set true only by initNormalRaceGameEntity. It decides whether startParticle gives targets a
	 * TimedBuff and whether the attack routines stop the particles once the civilian timer passes.
	 */
	protected boolean mAddStagnationBuff;
	protected BossFightAiWipeout[] mAllAiWipeouts;
	protected GoldRaceFlyingAi[] mGoldRaceAllAiWipeouts;
	protected final long BOSS_ATTACK_ONCE_TIME = 1000;
	protected final int BOSS_ATTACK_ONCE_HP = 30;
	protected long mAttackBossTime;
	protected final long CIVILIAN_ATTACK_TIME = 1500;
	protected long mAttackCivilianTime;

	@Override
	public void onInit() {

		mTargets = new ArrayList<Entity>();
		mRace = CharacterSkillSystem.getInstance().getRace();
		mBossCarEntity = mRace.getRaceData().bossCar;
		mNpcsEntity = mRace.getRaceData().npcCars;
		mBigcarEntity = mRace.getRaceData().bigCar;
		mCiviliansEntity = mRace.getRaceData().getCivilians();
	}

	/**
	 * Clears click state, wipeout AIs and particles and restores the uniform; mTriggered and the
	 * timers are left for onClicked and startSkill to reset.
	 */
	@Override
	public void onReset() {
		super.onReset();

		mClick = false;
		mParticleShowTime = 0;
		for (int i = 0; i < 12; i++) {
			mAllAiWipeouts[i] = null;
		}

		for (int i = 0; i < 20; i++) {
			mGoldRaceAllAiWipeouts[i] = null;
		}
		setBlueOrNormal(false);
		stopParticles();
	}

	@Override
	public void onClicked() {

		specialByRaceType(0);

		// With no targets the click does nothing: energy is kept and no timer starts.
		if (!mTargets.isEmpty()) {

			mClick = true;
			mParticleShowTime = 0;

			ParticleManager.getInstance().spawnDefault(null, "rose_skill3");
			CharacterSkillSystem.getInstance().setEnergyPoint(0);
			mTriggered = false;
		}
	}

	/**
	 * Elapsed time builds toward PARTICLE_TIME, and startSkill runs on the first tick at or past
	 * 1000 ms. The explosion timer below runs during that wait too.
	 */
	@Override
	public void update(long vTime) {

		if (mClick) {

			mParticleShowTime += vTime;

			if (mParticleShowTime >= PARTICLE_TIME) {

				if (!mTriggered) {
					startSkill();
				}

				if (mTriggered) {

					mDurationTime += vTime;
					mAttackBossTime += vTime;
					mAttackCivilianTime += vTime;

					// Example with 100 ms ticks and a boss in play: hits land at 1000, 2000, 3000
					// and 4000 ms, 120 HP in all, because the tick that reaches 5000 ends the
					// skill before it attacks.
					if (mDurationTime >= DURATION_TIME) {
						// 技能结束
						mClick = false;
						mTriggered = false;
						stopParticles();
						resetAiWipipout();
						resetGoldRaceAiWipipout();
						setBlueOrNormal(false);
					} else {

						calcSkillAttack(vTime);
						calcSkillAttack_GoldRace(vTime);
					}
				}
			}

			// periodic explosions around the player while the skill is active
			mShowExplodeTime += vTime;
			// Subtracting rather than zeroing keeps the remainder, so a total of 450 ms spawns one
			// explosion and carries 50 ms forward.
			if (mShowExplodeTime >= 400) {
				mShowExplodeTime -= 400;

				ParticleManager.getInstance().spawnDefault(null,
						"explode_around");
			}
		}
	}

	private void startSkill() {
		mTriggered = true;
		mDurationTime = 0;
		mAttackBossTime = 0;
		mAttackCivilianTime = 0;
		startParticle();

		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = GameInterface.getInstance().getActivity()
				.getString(StringRes.string_des_msg_obj_3);
		GameViewManager.getInstance().handler.sendMessage(msg);

		Message msg2 = Message.obtain();
		msg2.what = 28;
		msg2.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(msg2);
		setBlueOrNormal(true);
	}

	/**
	 * The uniform is set from a render callback flagged run-once, inside beforeRender; grayMode
	 * becomes 3 for true and 0 for false.
	 */
	protected void setBlueOrNormal(final boolean _blue) {

		final int mode = _blue ? 3 : 0;
		final Renderer renderer = GameInterface.getInstance().getRace()
				.getGameContext().getRenderer();

		renderer.addCallback(new RenderCallback() {

			@Override
			public boolean isRunOnce() {
				return true;
			}

			@Override
			public void beforeRender(World world, FrameBuffer buffer) {
				renderer.getShaderProgram().setUniform("grayMode", mode);
			}
		});
	}

	/**
	 * With the boss in play, this deals 30 HP at most once per 1000 ms. Otherwise it waits until
	 * 1500 ms have passed; the civilian counter is not reset here, so after that every existing
	 * wipeout AI updates on each tick.
	 */
	protected void calcSkillAttack(long vTime) {

		if (isInvincible()) {

			if (mBossCarEntity != null
					&& mAttackBossTime >= BOSS_ATTACK_ONCE_TIME) {
				mAttackBossTime = 0;
				((BossAiBase) mBossCarEntity
						.getComponent(Component.ComponentType.AI)).onHit(null,
						BOSS_ATTACK_ONCE_HP);
			}

		} else {

			if (mAttackCivilianTime >= CIVILIAN_ATTACK_TIME) {

				for (int i = 0; i < 12; i++) {

					if (mAllAiWipeouts[i] != null) {
						mAllAiWipeouts[i].update(vTime);
					}
				}

				if (!mAddStagnationBuff) {
					stopParticles();
				}
			}

		}
	}

	/**
	 * Mirrors calcSkillAttack for the big car, using applyDamage and the 20 GoldRaceFlyingAi
	 * slots.
	 */
	protected void calcSkillAttack_GoldRace(long vTime) {

		if (isInvincible_Bigcar()) {

			if (mBigcarEntity != null
					&& mAttackBossTime >= BOSS_ATTACK_ONCE_TIME) {
				mAttackBossTime = 0;
				((GoldRaceAiBase) mBigcarEntity
						.getComponent(Component.ComponentType.AI)).applyDamage(
						mBigcarEntity, BOSS_ATTACK_ONCE_HP);
			}

		} else {

			if (mAttackCivilianTime >= CIVILIAN_ATTACK_TIME) {

				for (int i = 0; i < 20; i++) {

					if (mGoldRaceAllAiWipeouts[i] != null) {
						mGoldRaceAllAiWipeouts[i].update(vTime);
					}
				}

				if (!mAddStagnationBuff) {
					stopParticles();
				}
			}

		}
	}

	/**
	 * Returns false when there is no boss; otherwise it reports whether the boss AI has started
	 * play.
	 */
	protected boolean isInvincible() {

		if (mBossCarEntity == null) {
			return false;
		}

		BossAiBase ai = (BossAiBase) mBossCarEntity
				.getComponent(Component.ComponentType.AI);

		return ai.getIsStartPlay();
	}

	protected boolean isInvincible_Bigcar() {

		if (mBigcarEntity == null) {
			return false;
		}

		GoldRaceAiBase ai = (GoldRaceAiBase) mBigcarEntity
				.getComponent(Component.ComponentType.AI);

		return ai.isStartPlay();
	}

	protected void startParticle() {

		if (mTargets.size() > 0) {

			// One extra slot holds the sky effect: with 3 targets the array has 4 entries and
			// index 3 gets dropfromclouds. A null target leaves its slot null, and stopParticles
			// skips it.
			mParticles = new EffectGroup[mTargets.size() + 1];
			for (int i = 0; i < mTargets.size(); i++) {

				if (mTargets.get(i) != null) {

					if (mAddStagnationBuff) {
						((BuffComponent) mTargets.get(i).getComponent(
								BuffComponent.buffType())).addBuff(new TimedBuff(
								0, DURATION_TIME));
					}

					ModelComponent mc = (ModelComponent) mTargets.get(i)
							.getComponent(Component.ComponentType.MODEL3D);
					mParticles[i] = ParticleManager.getInstance()
							.spawnDefault(mc.getObject3d(),
									"explode_more_roseskill");
					mParticles[i].setLooping(true);
				}
			}

			mParticles[mParticles.length - 1] = ParticleManager.getInstance()
					.spawnDefault(null, "dropfromclouds");
			mParticles[mParticles.length - 1].setLooping(true);
		}

		// The next click then starts from an empty list.
		mTargets.clear();
	}

	/**
	 * Turns looping off and drops every reference; a null array is skipped, so repeated calls do
	 * nothing.
	 */
	protected void stopParticles() {

		if (mParticles != null) {
			for (int i = 0; i < mParticles.length; i++) {
				if (mParticles[i] != null) {
					mParticles[i].setLooping(false);
					mParticles[i] = null;
				}
			}
			mParticles = null;
		}
	}

	/**
	 * All NPC cars become targets and will receive the buff.
	 */
	protected void initNormalRaceGameEntity() {

		for (int i = 0; i < mNpcsEntity.length; i++) {
			mTargets.add(mNpcsEntity[i]);
		}

		mAddStagnationBuff = true;

	}

	/**
	 * With the boss in play only the boss is targeted. Otherwise every civilian is targeted, and
	 * each empty slot among the first 12 gets a wipeout AI for the civilian at the same index;
	 * filled slots are kept.
	 */
	protected void initBossFightGameEntity() {

		if (isInvincible()) {

			if (mBossCarEntity != null) {
				mTargets.add(mBossCarEntity);
			}

		} else {

			if (mCiviliansEntity != null) {

				for (int i = 0; i < mCiviliansEntity.length; i++) {
					mTargets.add(mCiviliansEntity[i]);
				}

				for (int i = 0; i < 12; i++) {

					if (mAllAiWipeouts[i] == null) {
						mAllAiWipeouts[i] = new BossFightAiWipeout(mRace,
								mCiviliansEntity[i]);
						mAllAiWipeouts[i].onReset();
						mAllAiWipeouts[i].beginState();
					}
				}

			}
		}
		mAddStagnationBuff = false;
	}

	protected void initGoldRaceGameEntity() {

		if (isInvincible_Bigcar()) {

			if (mBigcarEntity != null) {
				mTargets.add(mBigcarEntity);
			}

		} else {

			if (mCiviliansEntity != null) {

				for (int i = 0; i < mCiviliansEntity.length; i++) {
					mTargets.add(mCiviliansEntity[i]);
				}

				for (int i = 0; i < 20; i++) {

					if (mGoldRaceAllAiWipeouts[i] == null) {
						mGoldRaceAllAiWipeouts[i] = new GoldRaceFlyingAi(
								mRace, mCiviliansEntity[i]);
						mGoldRaceAllAiWipeouts[i].onReset();
						mGoldRaceAllAiWipeouts[i].beginState();
					}
				}

			}
		}
		mAddStagnationBuff = false;
	}

	protected void resetAiWipipout() {

		if (!isInvincible()) {

			if (mCiviliansEntity != null) {

				for (int i = 0; i < 12; i++) {
					mAllAiWipeouts[i] = null;
				}
			}
		}
	}

	protected void resetGoldRaceAiWipipout() {

		if (!isInvincible_Bigcar()) {

			if (mCiviliansEntity != null) {

				for (int i = 0; i < 20; i++) {
					mGoldRaceAllAiWipeouts[i] = null;
				}
			}
		}
	}

	/**
	 * The argument is ignored; only mType chooses which selection method runs.
	 */
	@Override
	public void specialByRaceType(long v) {

		switch (mType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			initNormalRaceGameEntity();
			break;
		case GOLD:
			initGoldRaceGameEntity();
			break;
		case BOSS_FIGHT:
			initBossFightGameEntity();
			break;
		}
	}

}
