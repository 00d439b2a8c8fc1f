/*
 * Boss strafe attack. `use` shows a ground warning marker and chooses a side. During `TARGETING`
 * (2000 ms) the marker is placed from the boss position, the shoot direction and a 750 range. It
 * is shifted sideways, clamped across a 550-wide span and set 50 ahead of the camera on z. In
 * `FIRING`, a looping sound plays, fire particles run on the boss bone "jiqiangtexiao_jt" and on
 * the marker, and the player is hit on any update while inside the marker strip. `COOL_DOWN` then
 * waits before `onReset` hides everything. `onInit` must run first, since it creates the effects
 * the other methods use.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.SHADER_TYPE;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.resource.ShaderResource;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkillStrafe extends BossSkillLaunchBase{
	protected static final float DELTY_GUID_SKILL = 600;
	protected final long TARGET_TIME	= 2000;
	protected final float DAMAGE_RADIUS	= 60.0f;
	protected static final String SKELETON_NAME = "jiqiangtexiao_jt";
	protected float ATTACK_LINE_RANGE;
	protected float	mShootRange;
	protected SimpleVector mShootDir = new SimpleVector();
	protected SimpleVector mTargetPos = new SimpleVector();
	protected SimpleVector mTempPos = new SimpleVector();
	protected final String WARN = "boss_strafewarn";
	protected Object3D mBossWithSkeleton;
	protected Object3D mTargetPosEffect;

	protected Object3D mTargetWarningEffect;
	protected ShaderResource mWarningShader;
	protected ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();
	protected BossSkeleton mBossSkeleton;
	private long mGuidTime;
	protected float	mTmpCurrentTime;
	protected float	mTrackSpeed;
	protected int	 mTrackDir;
	protected float mAimXOffset;
	protected float mWarningWidthX;
	protected float mWarningLengthZ;
	/**
	 * A hit needs the player's x strictly inside the marker's centre ± half its width, and z below
	 * the marker z + 200. For example, a marker at x 100 with width 80 hits for 60 < x < 140.
	 * `onHitBy` is called again on every update that passes the test.
	 */
	protected void checkStrafeHitPlayer()
	{
		boolean hitPlayer = false;
		Object3D targetLight = mTargetWarningEffect;
		SimpleVector tempPos1 = mBossAi.mPlayerModel.position(Util.tmpVectorC);
		float boxX = targetLight.b(Util.tmpVectorD).x;
		float boxZ = targetLight.b(Util.tmpVectorE).z;
		float xRightEdge = (float) (boxX + mWarningWidthX * 0.5);
		float xLeftEdge = (float) (boxX - mWarningWidthX *0.5);
		float playerXPos = tempPos1.x;
		if(playerXPos > xLeftEdge && playerXPos < xRightEdge && tempPos1.z < boxZ + 200.0f)
		{
			hitPlayer = true;
		}		
		if (hitPlayer)
		{
			mRaceData.playerCar.onHitBy(mBoss);
		}
	}
	
	/**
	 * Clamps the marker centre so its full width stays inside the 550 span. For example, a width
	 * of 50 gives limits of ±250.
	 */
	protected void checkTargetXPosition()
	{
		float xRightEdge = (float) ((550.0f - mWarningWidthX)*0.5f);
		float xLeftEdge = (float) (-xRightEdge);
		
		if (mTargetPos.x > xRightEdge)
		{
			mTargetPos.x = xRightEdge;
		}
		if (mTargetPos.x < xLeftEdge)
		{
			mTargetPos.x = xLeftEdge;
		}
	}
	
	/**
	 * The side is +1 when the previous target x lies right of the player's cached x, otherwise -1,
	 * including when they are equal. The previous target is zero after a reset.
	 */
	private void findTheStartPoint()
	{
		SimpleVector trackDir;
		
		trackDir = mBossAi.getCachedPlayerPos().g(mBossAi.getCachedBossPos());
		trackDir.y = 0;
		mShootDir.b(trackDir.d(trackDir));
		mAimXOffset = mBossAi.getCachedPlayerPos().x;
		if (mTargetPos.x -mAimXOffset > 0)
		{
			mTrackDir = 1;
		}else{
			mTrackDir = -1;
		}
	}
	
	/**
	 * Callers pass the skill's elapsed `mTime`, and that value is what `mGuidTime` accumulates.
	 */
	private void updateWarningEffect(long timeStep)
	{
		int mTextureV = (int) (timeStep/(float)TARGET_TIME*512);	
		
		// end the boss skill guide once it has been shown for a while
		mGuidTime += timeStep;
		if(mGuidTime >= DELTY_GUID_SKILL){
			// The flag makes the guide message (what = 101) and the save happen once, until the
			// flag is set again elsewhere.
			if(PlayerInfo.getInstance().mGuidBossSkill){
				RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
				PlayerInfo.getInstance().mGuidBossSkill = false;
				Message msg = Message.obtain();
				msg.what = 101;
				GameViewManager.getInstance().handler.sendMessage(msg);
				if(raceActivity != null){
					Init.save(raceActivity);
				}
			}
		}
		
		mTargetPos.b(mShootDir);
		mTargetPos.c(mShootRange);
		
		mBossAi.getBossModel().position(mTempPos);
		mTargetPos.m(mTempPos);
		
		// The sideways shift is half of 550 × 0.25, which is 68.75 toward the chosen side, applied
		// before clamping.
		if (mTrackDir > 0){
			mTargetPos.x += ATTACK_LINE_RANGE/2.0f;
		} else {
			mTargetPos.x -= ATTACK_LINE_RANGE/2.0f;
		}
		checkTargetXPosition();
		mTargetPos.z = mBossAi.getCachedCameraPos().z +50;

		mTargetWarningEffect.A();
		mTargetWarningEffect.a(mTargetPos);
	}
	
	/**
	 * Both emitters loop until `stopParticle`. They are kept in `mParticles` so they can be
	 * stopped together.
	 */
	protected void startParticle() {
		EffectGroup trailEmitter = ParticleManager.getInstance().spawnDefault(
				mBossWithSkeleton, "boss_strafe_fire");
		trailEmitter.attachToPose(mBossSkeleton.mBossSkeleton,
				mBossSkeleton.mBossSkeletonId);
		trailEmitter.setLooping(true);
		mParticles.add(trailEmitter);
		trailEmitter = ParticleManager.getInstance().spawnDefault(
				mTargetWarningEffect, "boss_strafe_fire_ground");   
		trailEmitter.setLooping(true);
		mParticles.add(trailEmitter);

	}

	/**
	 * Emitters are told to stop looping rather than being removed, and then the list is cleared.
	 */
	protected void stopParticle() {
		for (int i = 0; i < mParticles.size(); i++) {
			mParticles.get(i).setLooping(false);
		}
		mParticles.clear();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		if (world != null) 
		{
			if(mTargetPosEffect != null)
			{
				world.a(mTargetPosEffect);
				mTargetPosEffect = null;
			}
			if(mTargetWarningEffect != null)
			{
				world.a(mTargetWarningEffect);
				mTargetWarningEffect = null;
			}
		}
		stopParticle();
		SoundManager.getInstance().stop(RawRes.voice_bossskill_strafe);
		// After this, `onReset`, `use` and `onUpdate` would dereference the fields nulled here.
		mParticles = null;
	}
	
	@Override
	public void onInit(RaceData env)
	{
		super.onInit(env);
		// `mTrackSpeed` divides by `mFireTime`, so `initTime` must run before this. A zero
		// `mFireTime` gives an infinite float rather than an exception.
		mShootRange = 750;
		ATTACK_LINE_RANGE = 550*0.25f;
		mTrackSpeed = ATTACK_LINE_RANGE/mFireTime;
		
		// Both effects start hidden and are added to the world once, then reused for every cast.
		mTargetPosEffect = ModelLoader.copyModel(Res.models.get("huohua01"), true, true);
        mTargetPosEffect.b(false);
        mTargetPosEffect.b("huohua01");
		mTargetPosEffect.c(256);
		GameInterface.getInstance().getRace().getGameContext().getWorld().b(mTargetPosEffect);
		mTargetWarningEffect = ModelLoader.copyModel(Res.models.get(WARN),true, true);
		mTargetWarningEffect.b(false);
		mTargetWarningEffect.j(SimpleVector.a(0,0.1f,0));
		mTargetWarningEffect.c(256);

		GameInterface.getInstance().getRace().getGameContext().getWorld().b(mTargetWarningEffect);

		mWarningShader = (ShaderResource) ResourceManager.getInstance().load(
				SHADER_TYPE.BOSS_WARNING, true);
		mTargetWarningEffect.a(mWarningShader.getShader());
		
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d(); 
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);
		
		float xRange[] = mTargetWarningEffect.C().f();
		// The marker width is the difference of the first two values in its bounding-box array,
		// and it feeds both the hit test and the clamp.
		mWarningWidthX = xRange[1]-xRange[0];

	}
	
	@Override
	public void onReset()
	{
		super.onReset();
		
		mTmpCurrentTime = 0;
		mTargetPos.b(SimpleVector.a);
		mTargetPosEffect.A();
		mTargetPosEffect.b(false);
		mTargetWarningEffect.A();
		mTargetWarningEffect.b(false);
		stopParticle();
		SoundManager.getInstance().stop(RawRes.voice_bossskill_strafe);
		
	}

	@Override
	public void onUpdate(long timeStep)
	{

		switch (mStatus) {
			case NONE : {
				break;
			}

			case TARGETING : {
				if (mTime < TARGET_TIME) {
					mTime += timeStep;
					
					updateWarningEffect(mTime); 
				} else {
					mTime = 0;  
					mTmpCurrentTime = 0;
					// The switch to `FIRING` happens on the first update after `mTime` reaches
					// 2000, with the timer restarted at zero.
					mStatus = STATUS.FIRING;
					
					SoundManager.getInstance().play(RawRes.voice_bossskill_strafe, true);
					startParticle();
				}
				break;
			}

			case FIRING : {
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ESTRAFE;
				// Firing lasts until `mTime` exceeds `mFireTime`, and the marker moves before each
				// hit check.
				if (mTime > mFireTime )
				{
					mStatus = STATUS.COOL_DOWN;
					mTargetWarningEffect.b(false);  
					stopParticle();
					SoundManager.getInstance().stop(RawRes.voice_bossskill_strafe);	
				}
				else
				{	
					updateWarningEffect(mTime);  
					mTime += timeStep;
					checkStrafeHitPlayer();

				}
				break;
			}

			// `mTime` is not cleared when firing ends, so the cooldown is measured on the same
			// clock. For example, `mFireTime` 3000 and `mCoolDownTime` 5000 leave about 2000 ms of
			// cooldown.
			case COOL_DOWN : {
				if (mTime < mCoolDownTime) {
					mTime += timeStep;
				} else {
					onReset();
				}
				break;
			}

			// `LAUNCHING` has no case here, so reaching it throws.
			default : {
				throw new RuntimeException("Error status of boss skill - Strafe.");
			}
		}
	}

	@Override
	public void use() 
	{
		// The marker and its shader are enabled before the side is chosen. `super.use` then sets
		// `TARGETING` and zeroes `mTime`.
		mTargetWarningEffect.b(true);
		mWarningShader.apply();

		mTmpCurrentTime = 0;
		
		findTheStartPoint();
		super.use();
	}
}
