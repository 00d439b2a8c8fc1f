/*
 * Runs a boss charge attack as a timed state machine stepped by onUpdate. use() shows a warning
 * marker and a particle pinned to the boss's charge bone. TARGETING keeps the marker under the
 * boss for WARN_TIME, LAUNCHING drives the boss toward the camera, FIRING pulls it back, and
 * COOL_DOWN waits before onReset. While the boss moves, checkCollision tests overlap with the
 * player each frame, applies the hit once per use through mHitPlayer, and shoves and twists the
 * player aside; after contact ends, playerTurn eases the twist out. onInit must run before use,
 * because it builds the warning object, shader and skeleton that use relies on.
 */
package com.mz.racing.play.bossfight;

import com.mz.b.text.RawRes;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.jpctl.resource.Res;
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

public class BossSkill_Collision extends BossSkillLaunchBase {

	/**
	 * Side the player was shoved to on contact; playerTurn takes the sign of its rotation from it,
	 * and ENONE leaves the rotation at zero.
	 */
	public enum ETurnState {
		ELEFT,ERIGHT,ENONE;
	}

	private static final long serialVersionUID = 1L;
	protected final String SKELETON_CHONGZHUANG_NAME = "chongzhuang_jt";

	protected float mBossXPosition;
	protected float mBossZPosition;
	protected float mBreakCenter;
	
	protected final String FIRE = "boss_fire";
	protected final String LIEHEN = "boss_lieheng";
	protected final String WARN = "boss_collisionwarn";
	/**
	 * Milliseconds the warning marker is shown before the charge starts.
	 */
	protected final long WARN_TIME = 2800;

	
	protected final float  SPEED_X = 100;
	protected final float  SPEED_Z_FORWARD = 1200;

	protected final float  SPEED_Z_BACK = 600;
	
	protected float mBossZTranslateSpeed;
	/**
	 * Set on first contact so damage, smoke and sound happen once per use; cleared by use and
	 * onReset.
	 */
	protected boolean mHitPlayer;
	protected Object3D mBossWithSkeleton;

	protected BossSkeleton mBosschongzhuang;
	/**
	 * Twist applied on contact, reset to 0.15π (about 0.47 radians) by use and onReset.
	 */
	protected float mMaxRotateAngle;
	/**
	 * Milliseconds spent in the post-hit turn; playerTurn only acts while this is under 500.
	 */
	protected float mAngleCurrent;
	/**
	 * Contact distance, half the sum of the boss and player widths, set in onInit and compared
	 * squared against the squared centre distance.
	 */
	protected float   dis_collision;
	protected ETurnState eTurnState;
	protected long mWarningChangeTime = 100;
	protected float mTempCurrent;
	protected Object3D mObjectWarning;
	protected EffectGroup mParticleBianse;
	protected ShaderResource mWarningShader;
	protected final float mAllFireY = 0.20f;
	protected final float mAllLiehenY = 0.10f;

	protected void checkCollision(long elapseTime) {
		// Both positions go into shared Util scratch vectors, so they hold only until other code
		// writes to those vectors.
		SimpleVector playerPos = mBossAi.mPlayerModel.position(Util.tmpVectorB);
		SimpleVector bossPos = mBossAi.mBossModel.position(Util.tmpVectorC);

		float bossWidth = mBossAi.mBossModel.widthX/2;
		
		float distance = VectorMath.distanceSquared(playerPos, bossPos);
		
		Object3D playerObject  = mBossAi.mPlayerModel.getObject3d();
		// Contact needs both the radial test and the player's x inside the boss's half-width, e.g.
		// a boss at x 300 with width 200 accepts player x strictly between 200 and 400.
		if (distance < dis_collision*dis_collision&& 
				(playerPos.x< bossPos.x+bossWidth && playerPos.x > bossPos.x-bossWidth)) {
			if (!mHitPlayer) {
				mRaceData.playerCar.hitByBoss(mBoss);
				mHitPlayer = true;
				ParticleManager.getInstance().spawnDefault(null, "player_yanwu");

				Util.notifyGameRefresh(RawRes.voice_collision_break);
			}
			// While overlapping, the player is pushed each frame 7% of the way toward a point 200
			// units inside the boss's x: boss at 300 and player at 50 give (300-200-50)*0.07 =
			// 3.5; a boss at exactly x 0 gives no push or twist.
			SimpleVector tempVec = BossAiBase.msTmpVec_0;
			if (bossPos.x>0) {
				tempVec.b((bossPos.x-200-playerPos.x)*0.07f, 0, 0);
				mBossAi.mPlayerModel.translate(tempVec);
				playerObject.a(playerObject.f(Util.tmpVectorD), -mMaxRotateAngle);
				eTurnState = ETurnState.ERIGHT;
			}else if(bossPos.x<0) {
				tempVec.b((bossPos.x+200-playerPos.x)*0.07f, 0, 0);
				mBossAi.mPlayerModel.translate(tempVec);
				playerObject.a(playerObject.f(Util.tmpVectorE), mMaxRotateAngle);
				eTurnState = ETurnState.ELEFT;
			}

		}else {
			// Once out of contact, the twist is eased back instead.
			playerTurn(elapseTime);
		}
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		
		// Drops the warning object built in onInit from the world and clears the reference.
		world.a(mObjectWarning);
		mObjectWarning = null;
		
	}

	@Override
	public void onInit(RaceData data) {
		super.onInit(data);

		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		mObjectWarning = buildObject3D(WARN,world);

		mWarningShader = (ShaderResource) ResourceManager.getInstance().loadShader(Res.SHADER_TYPE.BOSS_WARNING, true);
		mObjectWarning.a(mWarningShader.getShader());

		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		
		mBosschongzhuang = new BossSkeleton();
		getSkeleton(mBosschongzhuang, mBossWithSkeleton,
				SKELETON_CHONGZHUANG_NAME);
		
		dis_collision = (mBossAi.mBossModel.widthX + mBossAi.mPlayerModel.widthX)/2;

	}
		
	protected Object3D buildObject3D(String modeName, World world) {
		Object3D object = ModelLoader.copyModel(Res.models.getModel(modeName), true, true);
		object.c(256);
		object.b(false);
		object.f(1.0f);
		world.b(object);
		return object;
	}


	@Override
	public void onReset() {
		super.onReset();

		mAngleCurrent = 0;
		mHitPlayer = false;
		mTempCurrent = 0;
		mObjectWarning.b(false);
		mMaxRotateAngle = (float) (Math.PI*0.15);
		eTurnState = ETurnState.ENONE;

		stopParticle();

	}

	private  void stopParticle() {
		// Only clears the reference; the spawned effect itself is not stopped here.
		mParticleBianse = null;
	}

	@Override
	public void onUpdate(long elapseTime) {
		super.onUpdate(elapseTime);
		if (mStatus == STATUS.NONE) {
			return;
		}
		if (mStatus == STATUS.TARGETING) {
			//显示准备之前的提示动画
			mTime += elapseTime;
			// While warning, the marker is re-placed every frame at the boss's x, height mAllFireY
			// and camera z, so it follows the boss sideways.
			if (mTime<WARN_TIME) {
				setBreakCenter();
				SimpleVector traslate = BossAiBase.msTmpVec_0;
				traslate.x = mBreakCenter;
				traslate.y = mAllFireY;
				traslate.z = mBossAi.getCachedCameraPos().z;

				mObjectWarning.A();
				mObjectWarning.a(traslate);
			}else {
				stopParticle();

				mWarningShader.stop();
				mObjectWarning.b(false);
				
				//当前状态时间置零以做其他状态的计时用
				mTime = 0;
				mTempCurrent = 0;	
				mStatus = STATUS.LAUNCHING;	
				// The charge starts from the boss's cached z; later frames rebuild the boss depth
				// from this value.
				mBossZPosition = mBossAi.getCachedBossPos().z;
				setBreakCenter();
			}
		}else if (mStatus == STATUS.LAUNCHING) {
			setBossZTranslate(elapseTime);
			checkCollision(elapseTime);

		}else if (mStatus == STATUS.FIRING) {
			setBossZBackTranslate(elapseTime);
			checkCollision(elapseTime);
		}else if (mStatus == STATUS.COOL_DOWN) {
			mTime += elapseTime;
			if (mTime > mCoolDownTime) {
				onReset();
			}
		}
	}


	protected void playerTurn(long elapseTime) {
		if (mHitPlayer) {
			mAngleCurrent += elapseTime;
			// The twist fades linearly over 500 ms: at 250 ms the factor is 1-250/500 = 0.5,
			// giving half of mMaxRotateAngle with its sign taken from eTurnState.
			if (mAngleCurrent<500) {
				float rotYAngle = 0;
				if (eTurnState == ETurnState.ELEFT) {
					rotYAngle = mMaxRotateAngle;
				}else if (eTurnState == ETurnState.ERIGHT) {
					rotYAngle = -mMaxRotateAngle;
				}
				float tempAngle= 1-mAngleCurrent/500;
				Object3D playerObject  = mBossAi.mPlayerModel.getObject3d();
				playerObject.a(playerObject.f(Util.tmpVectorB), tempAngle*rotYAngle);

			}
		}
	}

	protected void setBreakCenter() {
		// Reads the boss model's position despite the local name, so mBreakCenter is the boss's x.
		SimpleVector playerPos = mBossAi.mBossModel.position(Util.tmpVectorB);
		
		mBreakCenter = playerPos.x;
	}
	

	protected void setBossZTranslate(long elapseTime) {
		ModelComponent mBossModel = mBossAi.mBossModel;
		float realSpeed = SPEED_Z_FORWARD*elapseTime*0.001f;
		// Adds the boss's own z movement this frame before stepping, so the charge is relative to
		// the boss's travel; at 16 ms the step is 1200*16*0.001 = 19.2 units toward the camera.
		mBossZPosition += mBossAi.getBossMoveDistanceZ();
		if (mBossZPosition > mBossAi.mCachedCameraPos.z) {
			mBossZPosition -= realSpeed;
		}else {
			// On arrival the depth is clamped to camera z, which hands over to the retreat.
			mBossZPosition = mBossAi.mCachedCameraPos.z;
			mStatus = STATUS.FIRING;
			
		}
		// Keeps the current x and y, swaps in the tracked z, then clears and re-applies the
		// translation so the boss lands at that absolute position.
		BossAiBase.msTmpVec_0.b(mBossModel.position(Util.tmpVectorB));
		BossAiBase.msTmpVec_0.z = mBossZPosition;
		mBossModel.clearTranslation();

		mBossModel.translate(BossAiBase.msTmpVec_0);
	}
	

	protected void setBossZBackTranslate(long elapseTime) {
		
		ModelComponent mBossModel = mBossAi.mBossModel;
		//离开上述状态的某个分量在这里会重新计算，不用将其清零
		float realSpeed = SPEED_Z_BACK*elapseTime*0.001f;
		mBossZPosition += mBossAi.getBossMoveDistanceZ();
		// Retreats at 600 units per second (9.6 units at 16 ms) until 800 units beyond camera z,
		// then clamps there and enters cool-down.
		if (mBossZPosition < mBossAi.mCachedCameraPos.z+800) {
			
			mBossZPosition += realSpeed;
		}else {
			mBossZPosition = mBossAi.mCachedCameraPos.z+800;
			mStatus = STATUS.COOL_DOWN;
		
		}
		
		BossAiBase.msTmpVec_0.b(mBossModel.position(Util.tmpVectorB));
		BossAiBase.msTmpVec_0.z = mBossZPosition;
		mBossModel.clearTranslation();

		mBossModel.translate(BossAiBase.msTmpVec_0);
		
	}

	@Override
	public void use() {
		super.use();
		
		// Restores hit and turn state so each use can hit the player once.
		mHitPlayer = false;
		mTempCurrent = 0;
		
		mAngleCurrent = 0;
		mMaxRotateAngle = (float) (Math.PI*0.15);
		eTurnState = ETurnState.ENONE;

		//显示准备的尖刃提示动画
		showParticle();
		mObjectWarning.b(true);
		mWarningShader.start();
	}

	protected void showParticle() {
		// The particle is attached to the charge bone found in onInit, so onInit must have run
		// first.
		mParticleBianse = ParticleManager.getInstance().spawnDefault(mBossWithSkeleton, "boss_collision");
		mParticleBianse.attachToPose(mBosschongzhuang.mBossSkeleton, mBosschongzhuang.mBossSkeletonId);
	}


	

}
