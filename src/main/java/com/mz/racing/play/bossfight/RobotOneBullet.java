package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.util.ModelLoader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * One bullet of a guard robot. It is shot from the robot towards the player's position of that
 * moment, moves along with the boss, and explodes on the first car it hits. It is free again
 * after a hit, after LIFE_TIME, or once it is behind the camera.
 */
public class RobotOneBullet {
	/** 子弹速度 */
	protected static final float SPEED = 600.F;
	/** 命中范围 */
	protected static final float HIT_RANGE = 50.F;
	/** 存活时间 */
	protected static final long LIFE_TIME = 3000L;

	protected BossAiBase mBossAi;
	protected BossSkill_Guard mSkill;
	protected Object3D mBullet;
	protected SimpleVector mPos = SimpleVector.create();
	protected SimpleVector mDir = SimpleVector.create();
	protected boolean mFlying;
	protected long mTime;

	public RobotOneBullet(World world, BossAiBase bossAi, BossSkill_Guard skill) {
		mBossAi = bossAi;
		mSkill = skill;
		mBullet = ModelLoader.copyModel(Res.models.getModel("boss_missile"), true, true);
		world.b(mBullet);
		mBullet.b(false);
	}

	/**
	 * True while the bullet is free to be shot.
	 */
	public boolean getShootAction() {
		return !mFlying;
	}

	/**
	 * Shoots the bullet from startPos towards the player, level with the ground.
	 */
	public void OnInit(SimpleVector startPos) {
		mPos.set(startPos);
		mDir.set(mBossAi.getCachedPlayerPos());
		mDir.n(mPos);
		mDir.y = 0;
		mDir.d(mDir);
		mTime = 0;
		mFlying = true;
		mBullet.A();
		mBullet.a(mPos);
		mBullet.b(true);
	}

	public void OnUpdate(long dt) {
		if (!mFlying) {
			return;
		}
		mTime += dt;
		float step = SPEED * dt * 0.001f;
		mPos.x += mDir.x * step;
		mPos.z += mDir.z * step + mBossAi.getBossMoveDistanceZ();
		mBullet.A();
		mBullet.a(mPos);

		Entity target = mSkill.isHitAnyCar(mPos, HIT_RANGE);
		if (target != null) {
			ModelComponent model = (ModelComponent) target.getComponent(ComponentType.MODEL3D);
			ParticleManager.getInstance().spawnDefault(model.getObject3d(), "explode");
			reset();
		} else if (mTime > LIFE_TIME || mPos.z < mBossAi.getCachedCameraPos().z) {
			reset();
		}
	}

	public void reset() {
		mFlying = false;
		mTime = 0;
		mBullet.b(false);
	}
}
