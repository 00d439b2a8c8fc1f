/*
 * Runs a boss shield skill that puts three ball models around the boss and drives them through a
 * timed state machine in onUpdate. use() gives the boss AI 150 shield HP and enters TARGETING,
 * where the balls grow in and spin around the boss centre for up to 5000 ms. If the boss AI's
 * shield HP reaches zero in that window, the player's score component gets a lap increment and the
 * skill moves to LAUNCHING, where the balls expand and fade out. If time runs out instead, the
 * skill moves to FIRING, where the balls burst outward and can hit the player once. Both paths end
 * in COOL_DOWN and then onReset; onInit must run before use because it creates the balls and
 * caches the player effect component and the ThreeBoss cast.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.bossfight.ThreeBoss.EAnimStats;
import com.mz.racing.play.components.EffectComponent;
import com.mz.racing.play.components.ScoreComponent;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Shield extends BossSkillLaunchBase {

	protected final int SHIELD_NUM = 3;
	protected final float SHIELD_HP = 150f;
	protected final int BEATED_TIME = 5000;
	protected final float SHIELD_DURATION_TIME = 3000f;
	protected final float SHIELD_EXPLOSIVE_TIME = 800f;
	protected final float SHIFANG_ANIM_TIME = 2000f;
	protected final float SHIELD_DISAPPEAR_TIME = 500f;
	protected final long SHOW_SHIELD = 1000;

	protected final float SHIELD_SCALE = 1.0f;
	protected final float SHIELD_SCALE_BURST = 10.0f;
	protected final float SHIELD_SCALE_DISAPPEAR = 2.0f;

	protected float mAngle;
	protected float mHP;
	/**
	 * Filled by onInit and nulled by onDestroy, so it is only usable between those two calls.
	 */
	protected Object3D[] mShields = new Object3D[SHIELD_NUM];
	protected boolean mHurt;
	protected float mShieldWidth;
	protected EffectComponent mPlayerEffect;
	protected EffectGroup mParticle;
	private BossSkeleton mBossSkeletonRight;
	private BossSkeleton mBossSkeletonleft;
	private ThreeBoss mThreeBoss;

	private Object3D cloneObject(World world, String name, String texture) {
		Object3D tmp = ModelLoader.copyModel(Res.models.getModel(name), true, true);
		tmp.b(texture);
		tmp.b(false);
		tmp.c(256);
		tmp.d(1);
		world.b(tmp);
		return tmp;
	}

	/**
	 * Writes the boss centre into the shared Util.tmpVectorK, which checkCollision reads
	 * afterwards as its target, so setShield must run first in the same frame.
	 */
	private void setShield(float scale, long elapse) {
		SimpleVector center = Util.tmpVectorK;
		mBossAi.mBossModel.position(center);
		center.m(mBossAi.mBossModel.getCenter(Util.tmpVectorG));
		// Advances the spin by 0.7π radians per second; a 100 ms frame adds about 0.22 rad.
		mAngle += 3.1415927f * elapse * 0.001f * 0.7f;
		for (int i = 0; i < SHIELD_NUM; i++) {
			Object3D each = mShields[i];
			each.y();
			each.A();
			// Each ball is 0.01 larger than the one before it: at scale 1 the three get 1.00, 1.01
			// and 1.02.
			each.f(scale + i * 0.01f);
			each.b(true);
			each.c(255);
			each.a(center);
		}
		mShields[0].a(mShields[0].d(Util.tmpVectorG), mAngle);
		mShields[1].a(mShields[1].e(Util.tmpVectorG), mAngle);
		mShields[2].a(mShields[2].f(Util.tmpVectorG), mAngle);
	}

	/**
	 * Hits the player at most once per use, because mHurt stays true until use() clears it. The
	 * radius is half the model width times the current scale: with a width of 20 and scale 5.5 the
	 * player is hit within 55 units of the boss centre, compared as squared distances.
	 */
	protected void checkCollision(float scale) {
		if (!mHurt) {
			float radis = (mShieldWidth * scale * 0.5f);
			SimpleVector target = Util.tmpVectorK;
			SimpleVector tmp = Util.tmpVectorJ;
			mBossAi.mPlayerModel.position(tmp);
			if (VectorMath.distanceSquared(tmp, target) < radis * radis) {
				mHurt = true;
				mRaceData.playerCar.hitBy(mBoss);
				mPlayerEffect.currentFrame = 2;
			}
		}
	}

	/**
	 * Width is the second value minus the first in the float array taken from the model; the
	 * result is measured once in onInit from the first ball.
	 */
	protected float getWidth(Object3D obj) {
		float[] coords = obj.C().f();
		return coords[1] - coords[0];
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for (int i = 0; i < SHIELD_NUM; i++)
			world.a(mShields[i]);
		mShields = null;
	}

	@Override
	public void onInit(RaceData data) {
		super.onInit(data);
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();

		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i] = cloneObject(world, "ball", "ball1");
		}
		mShieldWidth = getWidth(mShields[0]);

		// Frame 2 of this effect is set on a hit and put back to 0 when FIRING ends or on reset.
		mPlayerEffect = (EffectComponent) data.playerCar.getComponent(ComponentType.EFFECT);

		mThreeBoss = (ThreeBoss) mBossAi;

		mBossSkeletonleft = new BossSkeleton();
		mBossSkeletonRight = new BossSkeleton();
		Object3D boss = mBossAi.getBossModel().getObject3d();
		getSkeleton(mBossSkeletonRight, boss, "right_hand_jt");
		getSkeleton(mBossSkeletonleft, boss, "left_hand_jt");
	}

	@Override
	public void onReset() {
		super.onReset();
		if (mParticle != null) {
			mParticle = null;
		}
		// Each change to the shield flag in this class is followed by loseHPByAlways(0f).
		mBossAi.setHasSkillShield(false);
		mBossAi.loseHPByAlways(0f);
		mPlayerEffect.currentFrame = 0;
	}

	@Override
	public void onUpdate(long elapse) {
		if (mStatus == STATUS.NONE)
			return;
		mTime += elapse;
		if (mStatus == STATUS.TARGETING) {
			// 護盾開始
			mHP = mBossAi.getShieldHp();
			// mHP is re-read from the boss AI each frame, so damage to the shield lands here on
			// the next update.
			if (mTime <= BEATED_TIME) {
				float scale = 1.0f;
				// The balls grow in linearly over the first 1000 ms: at 500 ms the scale is 0.5.
				if (mTime < SHOW_SHIELD)
					scale = (scale * (mTime * 1.0f / SHOW_SHIELD));
				setShield(scale, elapse);
				if (mTime > SHIELD_DURATION_TIME) {
					mThreeBoss.mCurrentAnimStates = EAnimStats.EHUDUNSHIFANG;
					if (mTime > 4000f && mParticle == null) {
						showParticle();
					}
				}
				// Written as !(mHP > 0) so a zero, negative or NaN HP all count as the shield
				// being broken.
				if (!(mHP > 0)) {
					final ScoreComponent score = (ScoreComponent) mRaceData.playerCar.getComponent(ComponentType.SCORE);
					if (score != null)
						score.incrementLaps();
					mBossAi.setHasSkillShield(false);
					mBossAi.loseHPByAlways(0f);
					mStatus = STATUS.LAUNCHING;
					mTime = 0;
					if (mParticle != null) {
						mParticle.restart();
						mParticle = null;
					}
				}
			} else {
				// The shield survived 5000 ms, so it turns into the bursting attack rather than
				// being broken.
				mBossAi.setHasSkillShield(false);
				mBossAi.loseHPByAlways(0f);
				mTime = 0;
				mStatus = STATUS.FIRING;
				if (mParticle != null) {
					mParticle = null;
				}
			}
		} else if (mStatus == STATUS.LAUNCHING) {
			if (mTime < BEATED_TIME) {
				if (mTime < SHIELD_DISAPPEAR_TIME) {
					// Over the first 500 ms the scale goes from 1 to 2 and alpha from 255 to 0; at
					// 250 ms that is scale 1.5 and alpha 128.
					shieldDisappear(SHIELD_SCALE + mTime * 1.0f / SHIELD_DISAPPEAR_TIME, elapse,
							255 - (int) (255 * mTime / SHIELD_DISAPPEAR_TIME));
				}
				mThreeBoss.mCurrentAnimStates = EAnimStats.ETANHUAN;
			} else {
				startCoolDown();
				mThreeBoss.mCurrentAnimStates = EAnimStats.EIDIN;
				mThreeBoss.mLastAnimAnimStats = EAnimStats.NONE;

			}
		} else if (mStatus == STATUS.FIRING) {
			// Scale goes from 1 to 10 over 800 ms; at 400 ms it is 1 + 9 × 0.5 = 5.5, and the hit
			// radius grows with it.
			if (mTime < SHIELD_EXPLOSIVE_TIME) {
				float scale = SHIELD_SCALE + (SHIELD_SCALE_BURST - SHIELD_SCALE) * mTime / SHIELD_EXPLOSIVE_TIME;
				setShield(scale, elapse);
				checkCollision(scale);
			} else {
				mThreeBoss.mCurrentAnimStates = EAnimStats.EIDIN;
				startCoolDown();
				mPlayerEffect.currentFrame = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			// mIsUseSkill is cleared on every cool-down frame, not only on entry.
			mIsUseSkill = false;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}

	protected void shieldDisappear(float scale, long elapse, int alpha) {
		setShield(scale, elapse);
		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i].c(alpha);
		}
	}

	protected void showParticle() {
		mParticle = ParticleManager.getInstance().spawnDefault(mBossAi.getBossModel().getObject3d(), "boss_queen_juneng_blue");
	}

	/**
	 * Restarts the timer so COOL_DOWN measures from this point against mCoolDownTime.
	 */
	protected void startCoolDown() {
		mStatus = STATUS.COOL_DOWN;
		mTime = 0;
		for (int i = 0; i < SHIELD_NUM; i++) {
			mShields[i].b(false);
		}
	}

	@Override
	public void use() {
		super.use();
		mHurt = false;
		mStatus = STATUS.TARGETING;
		// The full shield HP is set before the shield flag, and mHurt is cleared so the next burst
		// can hit again.
		mBossAi.setShieldFullHp(SHIELD_HP);
		mBossAi.setHasSkillShield(true);
		mBossAi.loseHPByAlways(0f);
		mThreeBoss.mCurrentAnimStates = EAnimStats.EHUDUN;
		mIsUseSkill = true;
	}
}
