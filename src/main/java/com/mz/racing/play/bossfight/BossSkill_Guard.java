/*
 * Runs a two-robot summon attack as a state machine stepped by onUpdate. In TARGETING, use shows
 * both robots at the boss's left and right arm bones, and they sink to a resting height while
 * following the boss. In LAUNCHING they stay with the boss for 5 seconds, firing pooled bullets
 * every 2 seconds and starting smoke after 3 seconds. In FIRING they chase the player's x while
 * moving down z for up to 2 seconds, ending early on a hit. COOL_DOWN waits mCoolDownTime and then
 * resets. The robots, bullet pool and hit range are built once in onInit.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * 
 * #Description: 守护_初级：BOSS放出两个机器人，机器人发射子弹后冲向玩家。
 */
public class BossSkill_Guard extends BossSkillLaunchBase
{
	/** 机器人数量 */
	private static final int NUM_OF_ROBOT = 2;
	/** 机器人缩放 */
	private static final float SCAL_OF_ROBOT = 5.0f;
	/** 攻击时间 */
	private static final long LAUNCH_TIME = 2000;
	/** 横向移动速度 */
	private static final int SPEED_HORIZONTAL = 120;
	/** 方向移动速度 */
	private static final int SPEED_DIR_OF_ROBOT = 80;
	/** 掉落速度 */
	private static final long DOWN_OF_ROBOT_TIME = 300;
	/** 子弹数量 */
	private static final int NUM_OF_SHOOT = 4;
	/** 战斗总时间 */
	private static final long FIGHT_OF_ROBOT_TIME = 5000;
	/** boss身上盛放小弟的骨骼 */
	private String[] mLatchBoneName = new String[2];
	/** 机器人 */
	private Object3D[] mRobot;
	/** 子弹 */
	private ArrayList<RobotOneBullet> mRobotShoots = new ArrayList<RobotOneBullet>();
	/** 发射时间间隔 */
	private long SHOOT_LAUCH_TIME = LAUNCH_TIME;
	/** 计时 */
	private long mTime;
	/** 射击时间 */
	private long mlauchCurrentTime;
	/** boss骨骼 */
	private BossSkeleton[] mBossSkeleton;
	/** boss带骨骼 */
	private Object3D mBossWithSkeleton;
	/** 机器人位置 */
	private SimpleVector[] mStartPosOfRobot;
	/** 命中范围 */
	private float mHitRange;
	/** 机器人高度偏移 */
	private float mHighOfset;
	/** 3代boss */
	private ThreeBoss mThreeBoss;
	/** 烟雾粒子 */
	private ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();
	/** 已经添加烟雾粒子 */
	private boolean mAddParticle = false;

	public BossSkill_Guard()
	{
	}

	/**
	 * Overwrites both vector arguments as scratch space. The hit test uses the robot's current
	 * position against mHitRange, which is a squared distance.
	 */
	private void checkCollision(SimpleVector tmpPlayerPos, SimpleVector tmpChaseTranslation,
			Object3D chase)
	{
		tmpPlayerPos.b(mBossAi.getCachedPlayerPos());
		tmpChaseTranslation.b(chase.h(Util.tmpVectorB));
		Entity ec = isHitAnyCar(tmpChaseTranslation, mHitRange);
		if(ec != null)
		{
			ModelComponent mc = (ModelComponent) ec.getComponent(ComponentType.MODEL3D);
			// On a hit, an explosion effect is spawned on the hit car's model, the robot is hidden
			// and the skill goes straight to cooldown.
			ParticleManager.getInstance().spawnDefault(mc.getObject3d(), "explode")
					.setFollowsSkeleton(true);

			chase.b(false);

			mStatus = BossSkillLaunchBase.STATUS.COOL_DOWN;
			mTime = 0;

			stopYanwuParticle();
		}
	}

	private void setStartPosOfRobot(int id)
	{
		Matrix tmpMtx = BossAiBase.msTmpMtx_0;
		// Combines the arm bone's pose matrix with the boss object's matrix, so the start position
		// matches where the boss currently stands in the world.
		Matrix boneTransition = mBossSkeleton[id].mBossSkeleton.b(
				mBossSkeleton[id].mBossSkeletonId).b();
		mBossWithSkeleton.c(tmpMtx);
		boneTransition.a(tmpMtx);
		mStartPosOfRobot[id].b(boneTransition.a(Util.tmpVectorB));
	}

	private void startYanwuParticle()
	{
		// Set first so that onUpdate starts the smoke only once per attack.
		mAddParticle = true;
		EffectGroup yanwu;

		// A single draw picks the same side variant for both robots.
		int left_or_rigth = RandomUtil.nextInt(1);
		for (int i = 0; i < NUM_OF_ROBOT; i++)
		{
			if(1 == left_or_rigth)
			{
				yanwu = ParticleManager.getInstance().spawnDefault(mRobot[i],
						"boss_explode_yanwu_right");
			}
			else
			{
				yanwu = ParticleManager.getInstance().spawnDefault(mRobot[i],
						"boss_explode_yanwu_left");
			}
			// Looping effects keep playing until stopYanwuParticle turns looping off.
			yanwu.setLooping(true);
			mParticles.add(yanwu);
		}
	}

	private void stopYanwuParticle()
	{
		mAddParticle = false;
		for (int i = 0; i < mParticles.size(); i++)
		{
			// Turning looping off lets each effect finish on its own rather than being cut. The
			// list is then emptied for the next use.
			mParticles.get(i).setLooping(false);
		}

		mParticles.clear();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();

		for (int i = 0; i < NUM_OF_ROBOT; i++)
		{
			if(mRobot[i] != null)
			{
				// Robots are removed from the world and then nulled, so a second destroy call
				// skips them.
				world.a(mRobot[i]);
				mRobot[i] = null;
			}
		}
	}

	@Override
	public void onInit(RaceData data)
	{
		super.onInit(data);

		// The cast requires the boss AI to be a ThreeBoss, otherwise it throws ClassCastException.
		mThreeBoss = (ThreeBoss) mBossAi;

		mRobot = new Object3D[NUM_OF_ROBOT];
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();

		mBossSkeleton = new BossSkeleton[NUM_OF_ROBOT];
		mStartPosOfRobot = new SimpleVector[NUM_OF_ROBOT];

		// add latch bone name
		mLatchBoneName[0] = "left_arm_jt";
		// The bone index matches the robot index: robot 0 rides the left arm and robot 1 the
		// right.
		mLatchBoneName[1] = "right_arm_jt";

		for (int i = 0; i < NUM_OF_ROBOT; i++)
		{
			// load robot
			mRobot[i] = ModelLoader.copyModel(Res.model.get("robot"), true, true);
			mRobot[i].b("boss_xiaodi");
			mRobot[i].f(SCAL_OF_ROBOT);
			world.b(mRobot[i]);
			mRobot[i].d(1);
			mRobot[i].a(mRobot[i].e(Util.tmpVectorB), (float) Math.PI);
			mRobot[i].b(false);

			mBossSkeleton[i] = new BossSkeleton();
			mStartPosOfRobot[i] = new SimpleVector();

			getSkeleton(mBossSkeleton[i], mBossWithSkeleton, mLatchBoneName[i]);
		}

		// The pool is fixed at four bullets for the life of the skill. When none is available, a
		// robot's shot is skipped.
		for (int i = 0; i < NUM_OF_SHOOT; i++)
		{
			RobotOneBullet shoot = new RobotOneBullet(world, mBossAi, this);
			mRobotShoots.add(shoot);
		}

		// Must run after the robots exist, because it measures mRobot[0] and also sets mHighOfset.
		mHitRange = setCollisionRadius();
	}

	@Override
	public void onReset()
	{
		super.onReset();

		for (int i = 0; i < NUM_OF_ROBOT; i++)
		{
			if(mRobot[i] != null)
			{
				mRobot[i].b(false);
			}
			if(mStartPosOfRobot[i] != null)
			{
				mStartPosOfRobot[i].b(SimpleVector.a);
			}
		}

		for (int i = 0; i < NUM_OF_SHOOT; i++)
		{
			// All pooled bullets are reset, including any still in flight.
			mRobotShoots.get(i).reset();
		}
	}

	@Override
	public void onUpdate(long dt)
	{
		if(mStatus == BossSkillLaunchBase.STATUS.NONE)
		{
			return;
		}

		// 设置大小
		for (int i = 0; i < NUM_OF_ROBOT; i++)
		{
			mRobot[i].f(SCAL_OF_ROBOT);
		}

		Matrix tmpMtx = BossAiBase.msTmpMtx_0;
		SimpleVector tmpChaseTranslation = BossAiBase.msTmpVec_0;
		SimpleVector tmpPlayerPos = BossAiBase.msTmpVec_1;

		if(mStatus == BossSkillLaunchBase.STATUS.TARGETING)
		{
			for (int i = 0; i < NUM_OF_ROBOT; i++)
			{
				// Both y and z drop by 300 units per second, so with dt = 16 ms each falls by 4.8.
				mStartPosOfRobot[i].y -= DOWN_OF_ROBOT_TIME * dt * 0.001f;
				mStartPosOfRobot[i].z -= DOWN_OF_ROBOT_TIME * dt * 0.001f;

				// As soon as either robot reaches mHighOfset, the whole skill switches to
				// LAUNCHING. The loop still places both robots this frame.
				if(mStartPosOfRobot[i].y < mHighOfset)
				{
					mStartPosOfRobot[i].y = mHighOfset;
					mStatus = BossSkillLaunchBase.STATUS.LAUNCHING;
					mTime = 0;
				}

				// Adding the boss's per-frame movement keeps the robots travelling with the boss.
				mStartPosOfRobot[i].z += mBossAi.getBossMoveDistanceZ();
				mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();
				// Clearing the translation before translating places the robot at mStartPosOfRobot
				// instead of adding to its last position.
				mRobot[i].A();
				mRobot[i].a(mStartPosOfRobot[i]);
			}
			return;
		}

		if(mStatus == BossSkillLaunchBase.STATUS.LAUNCHING)
		{
			mTime += dt;
			if(mTime > FIGHT_OF_ROBOT_TIME)
			{
				mStatus = BossSkillLaunchBase.STATUS.FIRING;
				mTime = 0;
				return;
			}

			mlauchCurrentTime += dt;
			for (int i = 0; i < NUM_OF_ROBOT; i++)
			{
				mStartPosOfRobot[i].z += mBossAi.getBossMoveDistanceZ();
				mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();
				mRobot[i].A();
				mRobot[i].a(mStartPosOfRobot[i]);

				// Every robot fires once per interval, taking the first bullet whose
				// getShootAction() is true. The interval is subtracted only after the last robot,
				// which keeps the remainder, so 2016 ms leaves 16 ms toward the next volley.
				if(mlauchCurrentTime > SHOOT_LAUCH_TIME)
				{
					RobotOneBullet one = null;
					for (int j = 0; j < NUM_OF_SHOOT; j++)
					{
						one = mRobotShoots.get(j);
						if(one.getShootAction())
						{
							one.OnInit(mRobot[i].b(Util.tmpVectorJ));
							break;
						}
					}
					if(i == NUM_OF_ROBOT - 1)
					{
						mlauchCurrentTime -= SHOOT_LAUCH_TIME;
					}
				}
			}

			for (int i = 0; i < NUM_OF_SHOOT; i++)
			{
				mRobotShoots.get(i).OnUpdate(dt);
			}
			// Smoke starts once launching has run past 3000 ms, and mAddParticle keeps it from
			// respawning every frame.
			if(mTime > 3000L && !mAddParticle)
			{
				startYanwuParticle();
			}
			return;
		}

		if(mStatus == BossSkillLaunchBase.STATUS.FIRING)
		{
			mTime += dt;
			for (int i = 0; i < NUM_OF_ROBOT; i++)
			{
				if(mTime <= LAUNCH_TIME)
				{
					// 查找到人物
					mRobot[i].b(tmpChaseTranslation);
					tmpPlayerPos.b(mBossAi.getCachedPlayerPos());
					// These are per-frame steps: with dt = 20 ms the robot may move 2.4 units
					// sideways, and it moves 1.6 units toward negative z.
					float Horizontal_Time = SPEED_HORIZONTAL * dt * 0.001f;
					float Vertical_Time = -SPEED_DIR_OF_ROBOT * dt * 0.001f;
					float f_x = 0;
					// If the gap is wider than one step, the robot moves a full step toward the
					// player's x. Otherwise it snaps exactly onto that x, so it never overshoots.
					if(tmpChaseTranslation.x > tmpPlayerPos.x)
					{
						// 向左移动
						if((tmpChaseTranslation.x - tmpPlayerPos.x) > Horizontal_Time)
						{
							f_x = -1 * Horizontal_Time;
						}
						else
						{
							f_x = tmpPlayerPos.x - tmpChaseTranslation.x;
						}
					}
					else
					{
						// 向右移动
						if((tmpPlayerPos.x - tmpChaseTranslation.x) > Horizontal_Time)
						{
							f_x = 1 * Horizontal_Time;
						}
						else
						{
							f_x = tmpPlayerPos.x - tmpChaseTranslation.x;
						}
					}

					float f_z = Vertical_Time;
					mRobot[i].a(f_x, 0, f_z);
				}
				else
				{
					// After 2000 ms without a hit, the robot is hidden and the skill cools down.
					mStatus = BossSkillLaunchBase.STATUS.COOL_DOWN;
					mTime = 0;
					mRobot[i].b(false);
					stopYanwuParticle();
				}
				// Runs for each robot every frame. It overwrites both scratch vectors, and the
				// next iteration re-reads the robot position before using them.
				checkCollision(tmpChaseTranslation, tmpPlayerPos, mRobot[i]);
			}

			return;
		}

		if(mStatus == BossSkillLaunchBase.STATUS.COOL_DOWN)
		{
			// The skill is marked as no longer in use as soon as cooldown begins, and onReset runs
			// once mTime reaches mCoolDownTime.
			mIsUseSkill = false;
			if(mTime < mCoolDownTime)
			{
				mTime += dt;
			}
			else
			{
				onReset();
			}
		}
	}

	/**
	 * 计算机器人与玩家车碰撞距离的平方，同时设置机器人高度偏移
	 */
	protected float setCollisionRadius()
	{
		Object3D child = mRobot[0];
		// The box entries are read as min/max pairs for x, y and z.
		float[] box = child.C().f();
		float sizeX = box[1] - box[0];
		float sizeY = box[3] - box[2];
		float sizeZ = box[5] - box[4];
		// r1 is the robot's full x/z diagonal, and the object's scale enlarges it only when the
		// scale is above 1.
		float r1 = (float) Math.sqrt((sizeZ * sizeZ + sizeX * sizeX));
		if(child.u() > 1.0F)
		{
			r1 *= child.u();
			sizeY *= child.u();
		}
		// Half the scaled height becomes the resting y used in TARGETING.
		mHighOfset = (float) (sizeY * 0.5f);

		ModelComponent modelComponent = (ModelComponent) mRaceData.playerCar
				.getComponent(ComponentType.MODEL3D);
		float r2 = (float) Math.sqrt((modelComponent.widthX * modelComponent.widthX + modelComponent.lengthZ
				* modelComponent.lengthZ));
		if(modelComponent.getObject3d().u() > 1)
		{
			r2 *= modelComponent.getObject3d().u();
		}
		// Averages the two diagonals and returns the square, for distance-squared tests. A robot
		// diagonal of 50 and a car diagonal of 30 give 40, which returns 1600.
		r2 = (r1 + r2) * 0.5f;
		return r2 * r2;
	}

	@Override
	public void use()
	{
		super.use();
		// Entering TARGETING hands control to onUpdate, and the start positions are taken from the
		// arm bones at this moment.
		mStatus = BossSkillLaunchBase.STATUS.TARGETING;
		// 显示机器人
		for (int i = 0; i < NUM_OF_ROBOT; i++)
		{
			mRobot[i].b(true);
			setStartPosOfRobot(i);
		}

		mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EXIAODI;
		mIsUseSkill = true;
	}
}
