/*
 * Gold race player car. It clamps the steering rotation to ±0.9424778, fixes the camera offset at
 * -50 whatever the speed, and checks each frame's step against side bounds at x = ±275 before the
 * object collision check. On contact with a civilian, the ignoreHit flag, speed, relative angle
 * and invincibility buff decide whether the civilian attacks, is destroyed or only triggers a
 * sound, and the position is pushed away from it.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper.CameraHolder;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.PlayerCar;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.RawRes;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class GoldRaceCollision extends PlayerCar {

	public GoldRaceCollision(Race race) {
		super(race);
	}
	
	@Override
	protected float limitRoate(float roate) {
		if(roate>0.9424778f) {
			roate = 0.9424778f;
		} else if(roate<-0.9424778f) {
			roate = -0.9424778f;
		}
		return roate;
	}
	
	@Override
	protected void updateCameraOffset(float speed, long elapsedTime) {
		CameraHolder.getInstance().camera.setOffset(-50.0f);
    }
	
	@Override
	protected void checkCollision(long elapsedTime) {

		// Util.tmpVectorB is shared, so pos holds only until that vector is next written.
		SimpleVector pos = mComModel.position(Util.tmpVectorB);
		
		// The bound is tested on pos plus step; the x step is dropped, not clamped, so the car
		// keeps its current x and a hit effect spawns with side 1 on the left or -1 on the right.
		if(pos.x + mStep.x < -275.0f) {
			mStep.x = 0;
			ParticleManager.getInstance().spawn(1, mComModel.getObject3d(), "hit");
		} else if(pos.x + mStep.x > 275.0f){
			mStep.x = 0;
			ParticleManager.getInstance().spawn(-1, mComModel.getObject3d(), "hit");
		}
		
		// The collided flag is cleared every frame; it is set again below only when the result
		// differs from mStep and no invincibility buff is active.
		if(mComCollision.isCollided) {
			mComCollision.clearFlags();
		}

		boolean hasBuffInvincibility = mPlayerBuff.hasBuff(EBuffType.EINVINCIBILITY);
		// With the invincibility buff, the second argument to checkForCollisionRound is 1.5
		// instead of 1.0.
		float mrr = hasBuffInvincibility ? 1.5f : 1.0f;

		Object result = checkForCollisionRound(mStep, mrr, true, true);
		if(!result.equals(mStep) && !hasBuffInvincibility) {
			mComCollision.isCollided = true;
		}
	}
	
	@Override
	protected void checkCollisionWithCivilians(SimpleVector pos, float range, boolean ignoreHit, boolean enablePlaySound, ArrayList<Object3D> result) {
		if(mCivilianEntities != null) {
			for(int i = 0; i < mCivilianEntities.length; i++) {
				// Civilians whose object's g() is false are skipped; this is the same test
				// CivilianRecycler uses to find civilians to reuse.
				if(!mCivilianModels[i].getObject3d().g()) {
					continue;
				}
				SimpleVector contactPoint = mCivilianModels[i].position(Util.tmpVectorE);
				// Only a positive return is treated as contact, and its value is used below as the
				// push distance.
				float overLapDistance = checkForSpheresCollision(mCivilianModels[i], contactPoint, range);
				if (overLapDistance > 0) {
					
					SimpleVector tmpVectorF = Util.tmpVectorF;
					mComModel.position(tmpVectorF);
					// The vector from tmpVectorF is combined with the civilian's direction through
					// k(), and the result is compared with π/2 to set isNpcInFront.
					tmpVectorF.n(contactPoint);
					
					SimpleVector dir2;
					dir2 = mCivilianModels[i].getObject3d().f(Util.tmpVectorG);//直接拿它的direction
					float civilianAng = tmpVectorF.k(dir2);
					boolean isNpcInFront = civilianAng < Math.PI / 2;
					
					boolean hasBuffInvincibility = mPlayerBuff.hasBuff(EBuffType.EINVINCIBILITY);
					
					if(!ignoreHit) {//是否忽略碰撞
						if(mEnableCollisionDestroy) {
							// Without ignoreHit, the civilian's target is cleared and it attacks
							// the player; the break sound plays only when no combo is active.
							mCivilianEntities[i].getAi().setTarget(null);
							mCivilianEntities[i].attack(mPlayerEntity);
							if(!mPlayerScore.comboActive) {
								SoundManager.getInstance().play(RawRes.voice_collision_break);
							}
						}
					} else if(!isNpcInFront && mPlayerMove.getSpeed() > 600 || hasBuffInvincibility) {
						//玩家车速较快或无敌时撞毁平民车
						if(mEnableCollisionDestroy) {
							// Reached when ignoreHit is set and either the buff is active or the
							// civilian is not in front at a speed above 600, because && binds
							// before ||. The civilian is damaged by 10000 with itself as the
							// source.
							mCivilianEntities[i].getAi().setTarget(null);
							mCivilianEntities[i].damage(mCivilianEntities[i], 10000);
							shakeScreen();
						}
					} else if(!mPlayerScore.comboActive) {
						SoundManager.getInstance().play(RawRes.voice_collision_break);
					}
					// Every contact is added to result, whichever branch ran.
					if(result!=null){
						result.add(mCivilianModels[i].getObject3d());
					}
					// Works on the shared Util.tmpVectorH and writes into the caller's pos object,
					// starting from contactPoint and scaled by overLapDistance.
					final SimpleVector dir = Util.tmpVectorH;
					dir.b(pos);
					dir.n(contactPoint);
					dir.d(dir);
					dir.c(overLapDistance);
					pos.b(contactPoint);
					pos.m(dir);
					ParticleManager.getInstance().spawn(mCollisionOrientation, mComModel.getObject3d(), "hit");
				}
			}
		}
	}
	
}
