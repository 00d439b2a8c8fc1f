/*
 * Adds a status-driven lifecycle to a boss skill. A skill is in progress whenever its status is
 * not `NONE`, and it can start only when idle. `use` enters `TARGETING` with the timer at zero,
 * and `onReset` returns to `NONE`. Subclasses move through the remaining states in `onUpdate`.
 * `getSkeleton` finds a named joint so effects can attach to it.
 */
package com.mz.racing.play.bossfight;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

public class BossSkillLaunchBase extends BossSkillBase {

	/**
	 * Pairs a skeleton pose with the index of one joint inside it.
	 */
	public class BossSkeleton {
		public SkeletonPose mBossSkeleton;

		public int mBossSkeletonId;

		protected BossSkeleton() {
		}
	}

	public static enum STATUS {
		NONE,
		TARGETING,
		LAUNCHING,
		FIRING,
		COOL_DOWN
	}

	protected long mTime;

	protected boolean mIsUseSkill = false;

	protected STATUS mStatus = STATUS.NONE;

	@Override
	public boolean canStart() {
		return !isInProgress();
	}

	/**
	 * Every joint is scanned, so if several share `boneName` the last one wins. If none match,
	 * `bone` keeps its previous values.
	 */
	protected void getSkeleton(BossSkeleton bone, Object obj, String boneName) {
		Skeleton skeleton = ((Animated3D) obj).S();
		for (int i = 0; i < skeleton.a(); i++) {
			Joint j = skeleton.a(i);
			if (j.c().equals(boneName)) {
				bone.mBossSkeleton = ((Animated3D) obj).R();
				bone.mBossSkeletonId = j.a();
			}
		}
	}

	@Override
	public boolean isInProgress() {
		return mStatus != STATUS.NONE;
	}

	@Override
	public boolean isUseSkill() {
		return mIsUseSkill;
	}

	@Override
	public void onReset() {
		super.onReset();
		mStatus = STATUS.NONE;
		mTime = 0;
		// `mIsUseSkill` is only ever cleared in this class.
		mIsUseSkill = false;
	}

	@Override
	public void use() {
		super.use();
		mStatus = STATUS.TARGETING;
		mTime = 0;
	}
}
