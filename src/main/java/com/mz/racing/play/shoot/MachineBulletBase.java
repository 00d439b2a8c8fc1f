/*
 * Fires one volley of machine-gun bullets and moves each in a straight line until it hits
 * something or the flight time runs out. onInit calls initData to fix BULLET_NUM, then clones that
 * many bullet objects and gives each its own start position and direction. readyToShoot looks up
 * targets, then runs setDir before setStartPos, so subclass layouts can push starts along the
 * fresh directions. update places each live bullet and tests it against the big car and civilians
 * in a gold race, or against the boss and civilians in a boss fight. Subclasses change only the
 * count, the directions and the start layout.
 */
package com.mz.racing.play.shoot;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class MachineBulletBase extends BulletBase {
	protected static final float DELTA = 0.06283186F;
	protected static final float DELTA_BIG = 0.12566371F;
	protected static final float DELTA_MIDDLE = 0.09424778F;
	protected static final float DELTA_SMALL = 0.03141593F;
	/**
	 * Bullets per volley, set by initData, which subclasses override. It must be at least 1
	 * because onInit reads bullet 0's size.
	 */
	protected int BULLET_NUM;
	protected Object3D mBigcar;
	protected Object3D mBoss;
	protected BossAiBase mBossAi;
	protected Entity mBossEntity;
	protected ModelComponent mBossModel3d;
	/**
	 * mBulletObject3ds, mStartPos and mVectorDir are parallel arrays of length BULLET_NUM, indexed
	 * by the same bullet number.
	 */
	protected Object3D[] mBulletObject3ds;
	/**
	 * Cached model components of the race's civilians. Index i matches index i of
	 * mRaceData.getCivilians(), which the collision checks use to reach the entity that was hit.
	 */
	protected ModelComponent[] mCivilians;
	protected String mParticleName;
	protected SimpleVector[] mStartPos;
	protected SimpleVector[] mVectorDir;
	protected float mWidth;
	protected SimpleVector mVectorUp = SimpleVector.a(0.0F, 1.0F, 0.0F);

	/**
	 * Tilt for shots at an airborne boss. update passes it to each bullet object, and readyToShoot
	 * uses its tangent as the direction's y.
	 */
	protected final float mAngleX = 0.12566371F;

	// tangent of mAngleX, used as the upward slope when shooting at an airborne boss
	protected final float mAngleXTan = RandomUtil.sin(0.12566371F) / RandomUtil.cos(0.12566371F);

	/**
	 * Set in readyToShoot from the boss AI's isInAir during a boss fight, and kept for the whole
	 * volley.
	 */
	protected boolean mShootAir = false;

	/**
	 * Compares the bullet's current position with the big car's model position. Within range, the
	 * big car takes mLoseHP damage and onHit runs. Does nothing when the race has no big car.
	 */
	protected void checkBigcarCollision(Object3D object3d,
			SimpleVector currentPos) {
		if (mRaceData.bigCar == null)
			return;
		// A squared distance under 10000 means closer than 100 units, so no square root is needed.
		boolean collidsion = VectorMath.distanceSquared(currentPos,
				((ModelComponent) mRaceData.bigCar
						.getComponent(ComponentType.MODEL3D))
						.position(Util.tmpVectorI)) < 10000.0F;
		if (!collidsion)
			return;
		object3d.b(false);
		mRaceData.bigCar.takeDamage(mRaceData.bigCar, mLoseHP);
		onHit();
	}

	/**
	 * Walks the cached civilians in order and stops at the first one within 100 units. That
	 * civilian has its AI target cleared and gets onHitBy, then onHit runs, so one bullet hits at
	 * most one civilian per frame.
	 */
	protected void checkCivilianCollision(Object3D object3d,
			SimpleVector currentPos) {
		if (mCivilians == null)
			return;
		Entity[] civilians = mRaceData.getCivilians();
		int i = 0;
		for (;;) {
			if (i >= mCivilians.length)
				return;
			boolean collision = VectorMath.distanceSquared(currentPos,
					mCivilians[i].position(Util.tmpVectorH)) < 10000.0F;
			if (collision) {
				object3d.b(false);
				civilians[i].getAi().setTarget(null);
				civilians[i].onHitBy(civilians[i]);
				onHit();
				return;
			}
			i++;
		}
	}

	/**
	 * Gold-race variant. It also requires the bullet object's g() to be true, and it applies
	 * mLoseHP as damage instead of calling onHitBy.
	 */
	protected void checkCivilianOfGoldRaceCollision(Object3D object3d,
			SimpleVector currentPos) {
		if (mCivilians == null)
			return;
		Entity[] civilians = mRaceData.getCivilians();
		int i = 0;
		for (;;) {
			if (i >= mCivilians.length)
				return;
			// The flag is true when there is no hit, so the branch below runs only for a hit.
			boolean collidsion = !object3d.g()
					|| !(VectorMath.distanceSquared(currentPos,
							mCivilians[i].position(Util.tmpVectorI)) < 10000.0F);
			if (!collidsion) {
				object3d.b(false);
				civilians[i].getAi().setTarget(null);
				civilians[i].takeDamage(civilians[i], mLoseHP);
				onHit();
				return;
			}
			i++;
		}
	}

	/**
	 * startPos receives the bullet's current position, and bossPos receives the boss point that
	 * update computes once per frame. A hit needs mBoss.g() to be true and the two points within
	 * 100 units.
	 */
	protected void checkCollision(Object3D bullet, SimpleVector startPos,
			SimpleVector bossPos) {
		boolean collision = mBoss.g()
				&& VectorMath.distanceSquared(startPos, bossPos) < 10000.0F;
		if (collision) {
			bullet.c(0);
			// The effect offset is built in a shared temp vector from the boss object and the hit
			// point. It is then raised 5 on y and moved 30 back on z before being attached to the
			// particle named by the first bullet model.
			SimpleVector tempVector = Util.tmpVectorF;
			mBoss.h(tempVector);
			tempVector.n(startPos);
			tempVector.c(-1.0F);
			EffectGroup effect = ParticleManager.getInstance().spawnDefault(
					mBoss, mParticleName);
			tempVector.y = (5.0F + tempVector.y);
			tempVector.z = (tempVector.z - 30.0F);
			effect.setOffset(tempVector);
			mBossAi.loseHPByAlways(mLoseHP);
			onHit();
		}
	}

	/**
	 * After the base cleanup, each bullet object is passed to world.a and every cached reference
	 * is dropped. A second call skips the loop because the array is null by then.
	 */
	@Override
	protected void destroy(World world) {
		super.destroy(world);
		if (mBulletObject3ds != null) {
			int i = 0;
			while (i < BULLET_NUM) {
				world.a(mBulletObject3ds[i]);
				i++;
			}
			mBulletObject3ds = null;
		}
		this.mStartPos = null;
		this.mVectorDir = null;
		this.mVectorUp = null;
		this.mBoss = null;
		this.mBossAi = null;
		this.mBossEntity = null;
		this.mBigcar = null;
	}

	/**
	 * Returns entry 5 minus entry 4 of the float array from C().f(). The Five, Four and Three
	 * layouts use this length to push bullets forward; getWidth uses entries 1 and 0 the same way
	 * for sideways spacing.
	 */
	protected float getLengh(Object3D object3d) {
		float[] arr = object3d.C().f();
		return arr[5] - arr[4];
	}

	protected float getWidth(Object3D object3d) {
		float[] arr = object3d.C().f();
		return arr[1] - arr[0];
	}

	/**
	 * Subclasses override this to set their bullet count. onInit calls it before sizing any array.
	 */
	protected void initData() {
		this.BULLET_NUM = 1;
	}

	@Override
	protected void onInit(RaceData raceData, World world,
			Entity shooter, Object3D shooterObj,
			BulletLevelInfo bulletInfo) {
		super.onInit(raceData, world, shooter, shooterObj,
				bulletInfo);
		// Must run before the allocations below, which size every array by BULLET_NUM.
		initData();
		this.mBulletObject3ds = new Object3D[this.BULLET_NUM];
		this.mVectorDir = new SimpleVector[this.BULLET_NUM];
		this.mStartPos = new SimpleVector[this.BULLET_NUM];
		int i = 0;
		while (true) {
			if (i >= this.BULLET_NUM) {
				// Every bullet clones the first bullet model, so the particle name and mWidth come
				// from model 0 and bullet 0. A BULLET_NUM of zero would fail on
				// mBulletObject3ds[0].
				this.mParticleName = this.mBulletModels.get(0)
						.getParticleName();
				this.mWidth = getWidth(this.mBulletObject3ds[0]);
				setHited();
				setCivilian();
				return;
			}
			this.mBulletObject3ds[i] = cloneObject(
					world,
					this.mBulletModels.get(0).getObject(),
					this.mBulletModels.get(0).getTexture());
			this.mStartPos[i] = new SimpleVector();
			this.mVectorDir[i] = new SimpleVector();
			i++;
		}
	}

	@Override
	protected void readyToShoot() {
		super.readyToShoot();
		// If onInit found no boss, the boss references are looked up again here.
		if (mBossAi == null) {
			setHited();
		}
		if (mRaceData.env.type == RaceType.BOSS_FIGHT) {
			mShootAir = mBossAi.isInAir();
		}

		// setDir must come before setStartPos, because the Five, Four and Three subclasses push
		// start points along mVectorDir.
		setCivilian();
		setDir();
		setStartPos();
		// Only y is replaced, by the tangent of mAngleX; x and z keep the heading. Example:
		// direction (0,0,1) becomes about (0, 0.126, 1).
		if (mShootAir && mRaceData.env.type == RaceType.BOSS_FIGHT) {
			for (int i = 0; i< BULLET_NUM; i++) {
			    mVectorDir[i].y = (this.mAngleXTan);
		    }
		}
		for (int j = 0; j < this.BULLET_NUM; j++) {
			this.mBulletObject3ds[j].c(255);
		}
		// Restarts the flight clock that update compares with mFlyTime.
		this.mCurrent = 0L;
	}

	/**
	 * Runs the base reset, then calls b(false) on every bullet object. update reaches this when
	 * the time is up or every bullet is dead.
	 */
	@Override
	protected void reset() {
		super.reset();
		for (int i = 0; i < this.BULLET_NUM; i++) {
			this.mBulletObject3ds[i].b(false);
		}
	}

	/**
	 * Builds the civilian model cache only once. It stays null while the race reports no
	 * civilians.
	 */
	protected void setCivilian() {
		Entity[] civilians = mRaceData.getCivilians();
		boolean isSet = this.mCivilians != null || civilians == null;
		if (isSet) {
			return;
		}
		this.mCivilians = new ModelComponent[civilians.length];
		for (int i = 0; i < civilians.length; i++) {
			ModelComponent target = (ModelComponent) civilians[i]
					.getComponent(ComponentType.MODEL3D);
			this.mCivilians[i] = target;
		}
	}

	/**
	 * Default aim: every direction is filled from the shooter object's f(), so all bullets fly the
	 * same way.
	 */
	protected void setDir() {
		Object3D shooter = mShooterObj;
		shooter.f(Util.tmpVectorF);
		float angle = (float) Math.asin(Util.tmpVectorF.x);
		for (int j = 0; j < this.BULLET_NUM; j++) {
			shooter.f(this.mVectorDir[j]);
		}
	}

	/**
	 * In a boss fight, caches the AI, the 3D object and the model component of mRaceData.bossCar.
	 * Other race types leave these null.
	 */
	protected void setHited() {
		if (mRaceData.env.type == RaceType.BOSS_FIGHT) {
			this.mBossEntity = mRaceData.bossCar;
			if (mBossEntity != null) {
				this.mBossAi = (BossAiBase) mBossEntity
						.getComponent(ComponentType.AI);
				this.mBoss = ((ModelComponent) mBossEntity
						.getComponent(ComponentType.MODEL3D)).getObject3d();
				this.mBossModel3d = (ModelComponent) mBossEntity
						.getComponent(ComponentType.MODEL3D);
			}
		} else if (mRaceData.env.type == RaceType.GOLD) {
		}
	}

	/**
	 * Default layout: every bullet starts at the shooter object's position with y forced to 20,
	 * and its object gets b(true).
	 */
	protected void setStartPos() {
		Object3D shooter = mShooterObj;
		for (int j = 0; j < this.BULLET_NUM; j++) {
			this.mStartPos[j].b(shooter.b(Util.tmpVectorK));
			this.mStartPos[j].y = (20.0F);
			this.mBulletObject3ds[j].b(true);
		}
	}

	/**
	 * Each frame advances mCurrent by millis, places each live bullet, then runs the race type's
	 * collision checks. The volley resets once mFlyTime is reached or no bullet is left alive.
	 */
	@Override
	protected void update(long millis) {
		super.update(millis);
		if (!mActive) {
			return;
		}
		this.mCurrent += millis;
		if (this.mCurrent < this.mFlyTime) {
			SimpleVector tempVector = MachineGun.mTempVector_1;
			SimpleVector tempBossPos = MachineGun.mTempVector_2;
			SimpleVector hited = MachineGun.mTempVector_3;
			SimpleVector currentPos = null;
			boolean allDead = true;
			// The boss target point is found once per frame, before the loop. For an airborne
			// boss, the model's center is combined into it.
			if (mRaceData.env.type == RaceType.BOSS_FIGHT) {
				if (mBoss != null) {
					currentPos = mBossModel3d.position(tempBossPos);
					if (mShootAir) {
						currentPos.m(mBossModel3d
								.getCenter(Util.tmpVectorJ));
					}
				}
			} else if (mRaceData.env.type == RaceType.GOLD) {
				currentPos = ((ModelComponent) mRaceData.playerCar
						.getComponent(ComponentType.MODEL3D)).getObject3d()
						.b(tempBossPos);
				currentPos.z = (currentPos.z + 200.0F);
			}
			for (int i = 0; i < this.BULLET_NUM; i++) {
				// A bullet counts as dead when g() is false or p() returns 0. It is then skipped
				// and does not clear allDead.
				boolean dead = !mBulletObject3ds[i].g()
						|| mBulletObject3ds[i].p() == 0;
				if (dead)
					continue;
				allDead = false;
				tempVector.b(this.mVectorDir[i]);
				// Position = start + direction × speed × elapsed seconds. Example: mBulletSpeed
				// 2000, mCurrent 250 ms, direction (0,0,1) and start (10,20,0) give (10,20,500).
				tempVector.c(this.mBulletSpeed * (this.mCurrent * 0.001F));
				hited.b(tempVector);
				hited.m(mStartPos[i]);
				mBulletObject3ds[i].y();
				mBulletObject3ds[i].w().a();
				this.mBulletObject3ds[i].a(hited);
				this.mBulletObject3ds[i].a(this.mVectorDir[i], mVectorUp);
				if (mShootAir
						&& mRaceData.env.type == RaceType.BOSS_FIGHT) {
					this.mBulletObject3ds[i].a(
							this.mBulletObject3ds[i]
									.d(Util.tmpVectorH), this.mAngleX);
				}
				// While the race is paused, the bullet is still placed but no hit is tested.
				if (mRaceData.isPaused())
					continue;
				if (mRaceData.env.type == RaceType.GOLD) {
					checkBigcarCollision(this.mBulletObject3ds[i], hited);
					checkCivilianOfGoldRaceCollision(this.mBulletObject3ds[i],
							hited);
				} else if (mRaceData.env.type == RaceType.BOSS_FIGHT) {
					checkCollision(this.mBulletObject3ds[i], hited, currentPos);
					checkCivilianCollision(this.mBulletObject3ds[i], hited);
				}
			}
			// Ends the volley early once no bullet is live.
			if (allDead) {
				reset();
			}
		} else {
			reset();
		}
	}
}
