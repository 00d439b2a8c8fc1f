/*
 * Drives a boss ground-break attack as a status machine advanced by onUpdate. use picks a lane
 * centre and turns on the warning object, which TARGETING keeps at the camera's Z for WARN_TIME.
 * Three fire and crack segments are then laid end to end from the boss's position, and FIRING
 * moves them forward as the player advances. During FIRING a box over the segments is tested
 * against the player and every NPC, calling hitByBoss for each car inside, while the fire segments
 * pulse and a pool of ExplosiveBreakGround explosives starts one at a time at the shared
 * mBombPosVector. onInit must run first, since it builds the objects and pool that onReset,
 * onUpdate and onDestroy use.
 */
package com.mz.racing.play.bossfight;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.SHADER_TYPE;
import com.mz.jpctl.resource.ResourceManager;
import com.mz.jpctl.resource.ShaderResource;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.effect2.EffectGroup;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.util.ModelLoader;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkill_BreakGround extends BossSkillLaunchBase {

	private static final long serialVersionUID = 1L;
	
	//模型名字
	protected final String FIRE = "boss_fire";
	protected final String LIEHEN = "boss_lieheng";
	protected final String WARN = "boss_collisionwarn";
	
	
	protected static final String SKELETON_NAME_JUNENG = "pao_jt"; //肌能
	
	//掉血时间
	protected final long LOSE_BLOOD_TIME = 1000;
	//黄色警告时间
	protected final long WARN_TIME = 2000;
	//一次黄色闪动
	protected long mWarningChangeTime = 300;
	//跟踪时间
	protected long TARGE_TIME = 1000;
	//裂地的段数
	protected final int BREAK_NUM = 3;
	//看见的崩的地的个数
	protected Object3D[] mBreakFireObject3ds = new Object3D[BREAK_NUM]; 
	//整个地面崩开的一段地面，分成3段
	protected Object3D[] mBreakLiehenObject3ds = new Object3D[BREAK_NUM];
	protected Object3D mObjectWarning;
	protected ShaderResource mWarningShader;
	//地面相对于原来地面的高度（在这个base中来讲代表着熔岩的高度）
	protected final float mAllFireY = 0.2f;
	//地面裂痕相对于原来地面的高度
	protected final float mAllLiehenY = 0.1f;

	//现在是否是变透明的
	protected boolean mChangeToTransparent = false;
	//变透明的时间
	protected final float mChangeTransparentTime = 500;
	/**
	 * Range of the value setTransparent hands to c() on the fire segments, as mTempCurrent moves
	 * between 0 and mChangeTransparentTime.
	 */
	protected final float mChangeTransMax = 256;
	protected final float mChangeTransMin = 128;
	protected float mTempCurrent;
	
	//裂地的宽度
	protected float mBreakWith;
	/**
	 * Z length of one fire segment, read in onInit; every segment step, forward jump and collision
	 * Z edge is a multiple of it.
	 */
	protected float mBreakLengh;
	//裂地的中心
	protected float mBreakCenter;
	//碰撞的距离
	protected float mCollisionXLeft;
	/**
	 * The Front edge holds the smaller Z: with mBreakLengh 100 and the boss at z 1000,
	 * setBreakStartPos gives Front 900 and Behind 1150.
	 */
	protected float mCollisionXRight;
	protected float mCollisionZBehind;
	protected float mCollisionZFront;
	//移动的距离达到改变位置的
	protected float mChangePosZ;
	//当前导弹音效
	protected int mCurrentMissileSound;
	
	protected ArrayList<EffectGroup> mParticles = new ArrayList<EffectGroup>();
	
	protected Object3D mBossWithSkeleton;
	protected BossSkeleton mBossSkeleton;
	
	/**
	 * Aim point for every ExplosiveBreakGround: set in use, then shifted along Z by the boss's
	 * movement on each TARGETING and FIRING frame.
	 */
	protected SimpleVector mBombPosVector = new SimpleVector();
	
	//使用这里的爆炸去爆炸
	protected final int EXPLOSIVE_NUM = 10;
	protected final long EXPLOSIVE_FIRE_TIME = 200;
	/**
	 * Pool of EXPLOSIVE_NUM explosives built once in onInit and reused on every cast.
	 */
	protected ArrayList<BossSkill_BreakGround.ExplosiveBreakGround> mExplosives = new ArrayList<BossSkill_BreakGround.ExplosiveBreakGround>();
	protected long mExplosiveCurrent;
	
	
	
	protected void closeParticle() {
		for (EffectGroup effect : mParticles)
			effect.setLooping(false);
		mParticles.clear();
	}

	protected void destroyParticle() {
		for (EffectGroup effect : mParticles)
			effect.setLooping(false);
		mParticles.clear();
		mParticles = null;
	}

	
	
	
	/**
	 * Each object built here is passed to w.b, and onDestroy passes it to world.a, so callers must
	 * keep the returned reference.
	 */
	protected Object3D buildObject3D(String name, World w){
		
		Object3D result = ModelLoader.copyModel(Res.loader.getPath(name),
				true, true);
		//设置模块透明度初始为实体
		result.c(256);
		
		result.b(false);
		
		//取消阴影
		result.f(1f);
		result.a(ResourceManager.getInstance().getShader(
				SHADER_TYPE.DEFAULT, true).getRenderer());
		
		w.b(result);
		
		return result;
	}

	
	/**
	 * Uses the same box test as the player check; npcModels[i] and mRaceData.npcCars[i] must be
	 * the same car, since the position is read from one array and the hit goes to the other.
	 */
	protected void checkNpcCollision(){
		ModelComponent[] npcModels = mBossAi.getNpcModels();
		if(npcModels == null){
			return;
		}
		for(int i = 0; i < npcModels.length; i++){
			SimpleVector npcPosition = npcModels[i].getObject3d().b(Util.tmpVectorB);
			
			if((npcPosition.z > mCollisionZFront) && (npcPosition.z < mCollisionZBehind)
					&& (npcPosition.x > mCollisionXLeft) && (npcPosition.x< mCollisionXRight)){
				
				mRaceData.npcCars[i].hitByBoss(mBoss);
			}
		}
	}
	
	/**
	 * Each time the accumulator passes 200 ms, 200 is subtracted and the first explosive whose
	 * canStart is true is started; a 250 ms frame carries 50 ms over. At most one starts per call,
	 * and a tick with no free explosive is lost.
	 */
	protected void fireExplosive(long deltaTime){
		mExplosiveCurrent += deltaTime;
		if(mExplosiveCurrent > EXPLOSIVE_FIRE_TIME){
			mExplosiveCurrent -= EXPLOSIVE_FIRE_TIME;
			for(int i = 0; i < mExplosives.size(); i++){
				if(((BossSkill_BreakGround.ExplosiveBreakGround)mExplosives.get(i)).canStart()){
					((BossSkill_BreakGround.ExplosiveBreakGround)mExplosives.get(i)).use();
					break;
				}
			}
		}
		
		// All explosives update every frame, including ones started on earlier ticks.
		for(int i = 0; i < mExplosives.size(); i++){
			((BossSkill_BreakGround.ExplosiveBreakGround)mExplosives.get(i)).onUpdate(deltaTime);
		}
		
	}
	
	/**
	 * onInit uses these differences (entries 5 minus 4, and 1 minus 0) as mBreakLengh and
	 * mBreakWith.
	 */
	protected float getLengh(Object3D ob){
		float[] boundArrays = ob.C().f();
		return boundArrays[5] - boundArrays[4];
	}
	protected float getWidth(Object3D ob){
		float[] boundArrays = ob.C().f();
		return boundArrays[1] - boundArrays[0];
	}
	protected void initBombPosVector(){
		mBombPosVector.x = mBreakCenter;
		mBombPosVector.y = 0;
		// Aim Z is the boss's cached Z minus its model's lengthZ, in the chosen lane.
		mBombPosVector.z = mBossAi.getCachedBossPos().z - mBossAi.getBossModel().lengthZ;
	}
	
	@Override
	public void onDestroy() {
		// Afterwards the arrays, the warning object and the explosive list are null, so onReset or
		// onUpdate would throw; this must be the instance's last call.
		super.onDestroy();
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for(int i = 0; i < BREAK_NUM; i++){
			world.a(mBreakFireObject3ds[i]);
			world.a(mBreakLiehenObject3ds[i]);
		}
		world.a(mObjectWarning);
		
		mBreakFireObject3ds = null;
		mBreakLiehenObject3ds = null;
		mObjectWarning = null;
		
		for(int i = 0;i < mExplosives.size(); i++){
			mExplosives.get(i).onDestroy();
		}
		mExplosives.clear();
		mExplosives = null;
	}
	
	
	
	@Override
	public void onInit(RaceData data) {
		super.onInit(data);
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		mObjectWarning = buildObject3D(WARN, world); 
		mWarningShader = ((ShaderResource)ResourceManager.getInstance().getShader(
				SHADER_TYPE.BOSS_WARNING, true));
		mObjectWarning.a(mWarningShader.getRenderer());
		
		for(int i = 0; i < BREAK_NUM; i++){
			mBreakFireObject3ds[i] = buildObject3D(FIRE, world);
			//渲染用的index为1
			mBreakFireObject3ds[i].d(1);
			
			mBreakLiehenObject3ds[i] = buildObject3D(LIEHEN, world);
			
		}
		
		// Width comes from the warning object, so the collision box is as wide as the warning
		// shown to the player.
		mBreakWith = getWidth(mObjectWarning);
		mBreakLengh = getLengh(mBreakFireObject3ds[0]);
		
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();

		//肌能
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton,SKELETON_NAME_JUNENG);
		
		for(int i = 0; i < EXPLOSIVE_NUM; i++){
			BossSkill_BreakGround.ExplosiveBreakGround missile = new BossSkill_BreakGround.ExplosiveBreakGround(this);
			missile.onInit(data);
			mExplosives.add(missile);
		}
		
		// onReset runs last because it touches every object and explosive built above.
		onReset();
	}

	
	@Override
	public void onReset() {
		super.onReset();
		mTempCurrent = 0;
		
		for(int i = 0; i < BREAK_NUM; i++){
			mBreakFireObject3ds[i].b(false);
			mBreakLiehenObject3ds[i].b(false);
		}
		mObjectWarning.b(false);
		
		resetExplosive();
		// A sound id of zero or less counts as nothing playing.
		if (mCurrentMissileSound > 0) {
			SoundManager.getInstance().stop(mCurrentMissileSound);
		}
	}



	@Override
	public void onUpdate(long deltaTime) {
		if(mStatus == STATUS.NONE){
			return; 
		}
		
		if(mStatus == STATUS.TARGETING){
			//这里改变地面就让警告黄版改变，没有召唤什么的
			mBombPosVector.z += mBossAi.getBossMoveDistanceZ();

			mTime += deltaTime;
			// When WARN_TIME is reached the warning and its shader stop, the segments are laid out
			// from the boss's current Z, and the return skips this frame's warning placement.
			if(mTime >= WARN_TIME){
				mObjectWarning.b(false);
				mWarningShader.stop();
 
				for(int i = 0; i < BREAK_NUM; i++){
					mBreakFireObject3ds[i].b(true);
					mBreakLiehenObject3ds[i].b(true);
				}

				mTime = 0;
				mTempCurrent = 0;
				mStatus = STATUS.LAUNCHING;
			
				setBreakStartPos();
				return;
			}
			// Until then the warning is re-placed every frame in the lane at the camera's Z, so it
			// moves with the view.
			SimpleVector tmpTranslation = BossAiBase.msTmpVec_0;

			tmpTranslation.x = mBreakCenter;
			tmpTranslation.y = mAllFireY;
			tmpTranslation.z = mBossAi.getCachedCameraPos().z;
			mObjectWarning.A();
			mObjectWarning.a(tmpTranslation);
			
			return;
		}
		if(mStatus == STATUS.LAUNCHING){
			// LAUNCHING lasts exactly one frame.
			mStatus = STATUS.FIRING;
			return;
		}
		if(mStatus == STATUS.FIRING){
			mBombPosVector.z += mBossAi.getBossMoveDistanceZ();
			fireExplosive(deltaTime);
			mTime += deltaTime;
			
			SimpleVector tmpTranslation = mBossAi.getCachedPlayerPos();
			// Once mTime reaches mFireTime the segments stop moving forward, so the player drives
			// off the end of the box.
			if(mTime < mFireTime){
				// Each time the player passes mChangePosZ, the rearmost segment jumps forward 3
				// lengths (one per segment) to land past the frontmost. The arrays then rotate so
				// index 0 is again the rearmost. Both collision Z edges advance by one length.
				if(tmpTranslation.z > mChangePosZ){
					mCollisionZFront += mBreakLengh;
					mCollisionZBehind += mBreakLengh;
					mChangePosZ += mBreakLengh;
					mBreakFireObject3ds[0].a(0, 0, 3 * mBreakLengh);
					Object3D tmp = mBreakFireObject3ds[0];
					for(int i = 0; i < BREAK_NUM - 1; i++){
						mBreakFireObject3ds[i] = mBreakFireObject3ds[i+1];
					}
					mBreakFireObject3ds[BREAK_NUM - 1] = tmp;
					
					mBreakLiehenObject3ds[0].a(0, 0, 3 * mBreakLengh);
					tmp = mBreakLiehenObject3ds[0];
					for(int i = 0; i < BREAK_NUM - 1; i++){
						mBreakLiehenObject3ds[i] = mBreakLiehenObject3ds[i+1];
					}
					mBreakLiehenObject3ds[BREAK_NUM - 1] = tmp;
					
				}
			}
			
			setTransparent(deltaTime);
			
			//碰撞测试
			if((tmpTranslation.z > mCollisionZFront) && (tmpTranslation.z < mCollisionZBehind)
					&& (tmpTranslation.x > mCollisionXLeft)&& (tmpTranslation.x< mCollisionXRight)){
				
				mRaceData.playerCar.hitByBoss(mBoss);
			}
			
			checkNpcCollision();
			
			// 200 units past the box's far Z edge the attack ends: explosives are reset and
			// cooldown begins from mTime 0.
			if(tmpTranslation.z > mCollisionZBehind+200){
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
				
				resetExplosive();
			}
			
			setTranslation();
			
			return;
		}
		if(mStatus == STATUS.COOL_DOWN){
			//关掉声音
			if (mCurrentMissileSound > 0) {
				SoundManager.getInstance().stop(mCurrentMissileSound);
			}
			mTime += deltaTime;
			if(mTime > mCoolDownTime){
				onReset();
			}
			return;
		}
		
		
		
	}

	
	protected void resetExplosive(){
		for(int i = 0; i < mExplosives.size(); i++){
			mExplosives.get(i).onReset();
		}
	}
	
	protected void setBreakCenter(){
		//-0.375*550 --- 0.125*550
		mBreakCenter = (float)((-0.375+0.25f*RandomUtil.nextInt(3))*550.0);
		mCollisionXLeft = mBreakCenter - 0.5f*mBreakWith;
		mCollisionXRight = mBreakCenter + 0.5f * mBreakWith;
	}

	protected void setBreakStartPos(){
		// Boss at z 1000, length 100: Front 950, mChangePosZ 1050, segments centred at 950, 1050
		// and 1150; the edges then become 900 and 1150, ending the box at the last segment's
		// centre.
		mCollisionZFront = mBossAi.getCachedBossPos().z - 0.5f * mBreakLengh;
		mChangePosZ = mCollisionZFront + mBreakLengh;
		
		SimpleVector tmpTranslation = Util.tmpVectorH;
		for(int i = 0; i < BREAK_NUM; i++){
			float zen = mCollisionZFront + i * mBreakLengh;
			tmpTranslation.b(mBreakCenter,mAllFireY,zen);
			mBreakFireObject3ds[i].A();
			mBreakFireObject3ds[i].a(tmpTranslation);
			
			tmpTranslation.b(mBreakCenter,mAllLiehenY,zen);
			mBreakLiehenObject3ds[i].A();
			mBreakLiehenObject3ds[i].a(tmpTranslation);
		}
		mCollisionZFront -= 0.5f*mBreakLengh;
		mCollisionZBehind = mCollisionZFront + BREAK_NUM*mBreakLengh - 0.5f*mBreakLengh;
	}
	
	
	protected void setTranslation(){
		for(int i = 0; i < BREAK_NUM; i++){

			mBreakFireObject3ds[i].a(SimpleVector.a);
			mBreakLiehenObject3ds[i].a(SimpleVector.a);
		}
	}
	
	
	protected void setTransparent(long time){
		//系数变透明
		if(mChangeToTransparent){
			mTempCurrent += time;
			if(mTempCurrent > mChangeTransparentTime){
				mChangeToTransparent = false;
				mTempCurrent = mChangeTransparentTime - (mTempCurrent - mChangeTransparentTime);
			}
			
		}else{
			mTempCurrent -= time;
			if(mTempCurrent < 0){
				mChangeToTransparent = true;
				mTempCurrent = -mTempCurrent;
			}
		}
		
		// The fraction from 0 to 1 goes to interpolate between 128 and 256; only fire segments
		// receive it, and crack segments are left alone.
		int value = (int)RandomUtil.interpolate(mChangeTransMin, mChangeTransMax, (float)mTempCurrent/mChangeTransparentTime);
		for(int i = 0; i < BREAK_NUM; i++){
			mBreakFireObject3ds[i].c(value);
		}
	}

	protected void showParticle(){
		ParticleManager.getInstance().spawnDefault(mBossWithSkeleton, "boss_juneng")
		.attachToPose(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
	}
	
	
	@Override
	public void use() {
		super.use();
		mTempCurrent = 0;
		//设置裂地中心
		setBreakCenter();
		
		showParticle();
		
		initBombPosVector();
		mObjectWarning.b(true);
		mWarningShader.start();
	}

	/**
	 * Explosive whose missiles all aim at its owner's mBombPosVector; the pool holds one instance
	 * per slot.
	 */
	static class ExplosiveBreakGround extends BossSkill_Explosive {

		private static final long serialVersionUID = 1L;

		//所属的裂地技能
		final BossSkill_BreakGround mOwner;

		ExplosiveBreakGround(BossSkill_BreakGround owner) {
			mOwner = owner;
		}

		@Override
		protected void init() {
			LAUNCHER_NAMES[0] = "light_jt";
		}

		@Override
		public void onInit(RaceData data) {
			// These are assigned before super.onInit runs, so any read of them there sees two
			// missiles, one launcher and no targeting or cooldown delay.
			NUM_MISSILES = 2;
			NUM_LAUNCHERS = 1;
			//不需要瞄准时间
			TARGET_TIME = 0;
			//不需要冷却时间
			mCoolDownTime = 0;
			super.onInit(data);
		}
	
		@Override
		protected SimpleVector setTargetPos(boolean startLeft, long time) {
		
			mTarget.b(false);
			mTarget.A();
			mTarget.a(mOwner.mBombPosVector);
		
			return mOwner.mBombPosVector;
		}
	}
}
