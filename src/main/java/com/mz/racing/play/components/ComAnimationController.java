/*
 * Animates a racing vehicle from steering input and one-shot action requests. Each update eases
 * currentAngle toward the value from setTargetAngle, applies the bone rotation and folds the last
 * requestState call into queuedState. It then either fires a newly queued action clip or scrubs
 * the turn clip to steerAmount. setAnimatedModel must run first to build the per-state clips, and
 * the entity must be attached so onAddedToGameEntity can take a pool channel and its player.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.anim.AnimeChannel;
import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationListener;
import com.mz.jpctl.anim.ChannelPool;
import com.mz.jpctl.debug.AssertUtil;
import com.mz.baseutils.Logger;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class ComAnimationController extends Component {
	protected boolean active;

	private Map<EMotoState, Animation> animations = new HashMap<EMotoState, Animation>();
	private EMotoState currentState;
	private EMotoState previousState;

	/**
	 * Action being played or waiting to play; commitRequestedState replaces it by priority, and
	 * comparing it with lastQueuedState makes updateState fire each new value only once.
	 */
	EMotoState queuedState = EMotoState.EINVALID;
	EMotoState lastQueuedState = EMotoState.EIDLE;
	private EMotoState requestedState = EMotoState.EINVALID;

	private AnimeChannel animPlayer;
	Object animatedModel;

	private float currentAngle;
	private float targetAngle;

	/**
	 * Turn deflection as a 0..1 fraction; it is also the seek position of the turn clip and scales
	 * the bone angle.
	 */
	private float steerAmount;
	private float boneAngle;

	private ModelComponent modelHolder;
	private MoveComponent moveComponent;
	private Object3D model;
	private Joint mScrewJoint;
	Joint secondJoint;
	private final float speedFactor = 0.5f;
	private int animationId = -1;

	protected void initState() {
		active = true;
		currentState = EMotoState.EIDLE;
		previousState = EMotoState.EINVALID;

		targetAngle = 0;
		currentAngle = 0;
		boneAngle = 0;

		steerAmount = 0;
	}

	private Animation getAnimation(EMotoState state) {
		Animation anim = animations.get(state);
		if (anim == null) {
			Logger.log("Animation, state = " + state.toString());
		}
		return anim;
	}

	public void update(float dt) {
		updateSteering(dt);
		updateState();
	}

	/**
	 * Steering is skipped in EIDLE, so after initState the angle only starts moving once
	 * updateState has switched EIDLE to ELEFT on the first frame.
	 */
	private void updateSteering(float dt) {
		boolean steering = (EMotoState.ESTART != currentState && EMotoState.EWIN != currentState
				&& EMotoState.EINVALID != currentState && EMotoState.EIDLE != currentState);
		if (steering) {
			applySteering(dt);
		}
	}

	public final double turnFactor = 0.7539822368615504;

	private void applySteering(float dt) {
		// steering
		float maxTurnSpeed = 0.9424778f / this.getAnimation(EMotoState.ERIGHT).getDuration();
		// set current steer
		int direction = 0;
		if (this.previousState == EMotoState.ERIGHT) {
			direction = -1;
		} else if (this.previousState == EMotoState.ELEFT) {
			direction = 1;
		}

		// Rebuilt each frame from steerAmount and last frame's turn direction, since previousState
		// is only updated after this step, so it stays within ±0.9424778.
		this.currentAngle = this.steerAmount * direction * 0.9424778f;

		float targetDeltaAngle = this.targetAngle - this.currentAngle;
		// dt is scaled by 1000 here and by 0.001 below, so it is taken as milliseconds; a dt of 0
		// makes this infinite, the ratio is capped and the step below is 0.
		float targetSteer = targetDeltaAngle * 1000f / dt;
		if (this.currentAngle != this.targetAngle) {

			float sign = this.currentAngle > this.targetAngle ? -1.0f : 1.0f;
			float ratio = Math.abs(targetSteer / maxTurnSpeed);
			// Demand above 1 grows only by square root and is capped at 1.6, the square root of
			// 2.56, so the curve has no jump: ratio 0.5 stays 0.5, 2.25 gives 1.5, and 4 gives
			// 1.6.
			if (ratio >= 2.56) {
				ratio = 1.6f;
			} else if (ratio > 1) {
				// 平方根
				ratio = (float) Math.sqrt(ratio);
			}
			float deltaAngle = (maxTurnSpeed * (dt * 0.001f) * 0.5f * ratio);

			this.currentAngle += sign
					* (deltaAngle > Math.abs(this.currentAngle - this.targetAngle) ? Math.abs(this.currentAngle
							- this.targetAngle) : deltaAngle);

			// At exactly zero neither branch runs, so state and direction stay as they were and
			// steerAmount becomes 0.
			if (this.currentAngle > 0) {
				currentState = EMotoState.ELEFT;
				direction = 1;
			} else if (this.currentAngle < 0) {
				currentState = EMotoState.ERIGHT;
				direction = -1;
			}
			this.steerAmount = (this.currentAngle * direction) / 0.9424778f;
			this.steerAmount = clamp01(this.steerAmount);
		}
	}

	/**
	 * ESPEEDUPEND plays the second half of the ESPEEDUP clip; states without a branch here start
	 * nothing.
	 */
	private void triggerState(EMotoState state) {
		if (EMotoState.ECLAW == state || EMotoState.ESHOOT == state) {
			Object3D extraObject3d = modelHolder.getExtraObject3d("_body_");
			if (extraObject3d != null && mScrewJoint != null) {
				extraObject3d.b(((Animated3D) animatedModel).R().b(mScrewJoint.a()));
			}
			playState(state, false, false, new ModelResetListener(this, extraObject3d));
		} else if (EMotoState.ESPEEDUP == state) {
			playStateRange(state, 0f, 0.5f, false, null);
		} else if (EMotoState.ESPEEDUPEND == state) {
			playStateRange(EMotoState.ESPEEDUP, 0.5f, 1f, false, new MotoStopListener(this));
		} else if(EMotoState.EOVERTAKE == state){
			playState(state, false, false, new MotoStateResetListener(this));
		}
	}

	private float clamp01(float value) {
		if (value < 0) {
			value = 0;
		} else if (value > 1) {
			value = 1f;
		}
		return value;
	}

	/**
	 * Works only while active and while the MoveComponent reports movement; ELEFT uses
	 * +steerAmount·0.75398225 and ERIGHT its negative, e.g. steerAmount 0.5 gives about 0.377, and
	 * stop() later passes -boneAngle through the same calls.
	 */
	private void applyBoneRotation() {
		if (!active) {
			return;
		}

		if (null == moveComponent || false == moveComponent.isMoving()) {
			return;
		}

		float fraction = steerAmount * 0.75398225f;

		if (EMotoState.ELEFT == currentState) {
			boneAngle = fraction;
			SimpleVector boneVector = model.f(Util.tmpVector);
			model.a(boneVector, boneAngle);
		} else if (EMotoState.ERIGHT == currentState) {
			boneAngle = -fraction;
			SimpleVector boneVector = model.f(Util.tmpVector);
			model.a(boneVector, boneAngle);
		}
	}

	private void updateState() {
		applyBoneRotation();
		commitRequestedState();

		if (EMotoState.ERIGHT == currentState || EMotoState.ELEFT == currentState) {
			if (hasQueuedState()) {
				if (lastQueuedState != queuedState) {
					triggerState(queuedState);
				}

			} else {
				// With nothing queued the turn clip is paused at steerAmount, so the pose follows
				// the steering.
				seekState(currentState, steerAmount);
			}

			lastQueuedState = queuedState;
		} else if (currentState != previousState) {
			if (EMotoState.EWIN == currentState) {
				playState(currentState, false, false, null);
			} else if (EMotoState.EIDLE == currentState) {
				currentState = EMotoState.ELEFT;
				seekState(currentState, 0.0f);
			} 
		}
		

		previousState = currentState;
	}

	private void registerAnimations() {
		this.registerAnimation(EMotoState.EWIN, "win", 1);
		this.registerAnimation(EMotoState.ELEFT, "turnleft", 1);
		this.registerAnimation(EMotoState.ERIGHT, "turnright", 1);
		this.registerAnimation(EMotoState.ECLAW, "zhua", 1);
		this.registerAnimation(EMotoState.ESHOOT, "shoot", 1);
		this.registerAnimation(EMotoState.ESPEEDUP, "jiasu", 1);
		this.registerAnimation(EMotoState.EOVERTAKE, "chaoche", 1);		
	}

	private boolean hasQueuedState() {
		return queuedState != EMotoState.EINVALID;
	}

	/**
	 * ECLAW and ESHOOT always take the slot, EOVERTAKE cannot replace them, ESPEEDUP cannot
	 * replace any of those three, and ESPEEDUPEND is accepted only while ESPEEDUP is queued; other
	 * states are dropped and the request is cleared either way.
	 */
	private void commitRequestedState() {
		if (EMotoState.EINVALID != requestedState) {
			if(EMotoState.ECLAW == requestedState || EMotoState.ESHOOT == requestedState){
				queuedState = requestedState;
			}else if(EMotoState.EOVERTAKE == requestedState){
				if(EMotoState.ECLAW != queuedState&& EMotoState.ESHOOT != queuedState){
					queuedState = requestedState;
				}
			}else if(EMotoState.ESPEEDUP == requestedState){
				if(EMotoState.ECLAW != queuedState&& EMotoState.ESHOOT != queuedState && EMotoState.EOVERTAKE != queuedState){
					queuedState = requestedState;
				}
			}else if(EMotoState.ESPEEDUPEND == requestedState){
				if(EMotoState.ESPEEDUP == queuedState){
					queuedState = requestedState;
				}
			}
			
			requestedState = EMotoState.EINVALID;
		}
	}

	protected void playState(EMotoState state, boolean repeat, boolean hasEvent, AnimationListener listener) {
		Animation animation = getAnimation(state);
		if (null != animation) {
			animPlayer.setAnimation(animation);
			animPlayer.setReverse(hasEvent);
			animPlayer.setLoop(repeat);
			animPlayer.play();
			animPlayer.setListener(listener);
		} else {
			Logger.log("Error: ComAnimationController. Not find Aniamtion for state" + state.toString());
		}
	}

	/**
	 * The two swaps cancel, so the range start is always the smaller time and the range end the
	 * larger, and only the reverse flag carries direction: 0 to 0.5·D plays 0..0.5·D forward,
	 * while 0.5·D to 0 plays the same range reversed.
	 */
	protected void playAnimation(Animation anim, float start, float end, boolean repeat, AnimationListener listener) {

		boolean backward = false;
		if (start > end) {
			backward = true;
		}

		float temp;
		if (!backward) {
			temp = start;
			start = end;
			end = temp;
		}

		animPlayer.setAnimation(anim);
		animPlayer.setReverse(backward);
		animPlayer.setRangeStart(end);
		animPlayer.setRangeEnd(start);
		animPlayer.setLoop(repeat);
		animPlayer.play();
		animPlayer.setListener(listener);
	}

	protected void playStateRange(EMotoState state, float start, float end, boolean repeat, AnimationListener listener) {
		start = clamp01(start);
		end = clamp01(end);

		Animation anim = getAnimation(state);
		playAnimation(anim, anim.getDuration() * start, anim.getDuration() * end, repeat, listener);
	}

	/**
	 * Swaps the clip only when it differs by reference, then pauses and seeks to the 0..1 percent.
	 */
	protected void seekState(EMotoState state, float percent) {
		if (animPlayer.getAnimation() != getAnimation(state)) {
			animPlayer.setAnimation(getAnimation(state));
		}

		animPlayer.pause();
		
		animPlayer.seek(percent);
	}

	public ComAnimationController() {
		super();
		animationId = -1;
		initState();
	}

	public void setModelHolder(ModelComponent modelHolder) {
		this.modelHolder = modelHolder;
	}

	public void setState(EMotoState state) {
		previousState = this.currentState;
		this.currentState = state;
	}

	public void registerAnimation(EMotoState state, String animationName, int priority) {
		AssertUtil.track(animatedModel);
		Animation anim = new Animation(animationName, animatedModel, priority);
		AssertUtil.track(anim);
		animations.put(state, anim);
		Logger.log("ComAnimatonController### registerAnimation, state[" + state.toString() + "] [" + animationName
				+ "]");
	}

	public void setModel(Object3D model) {
		this.model = model;
	}

	/**
	 * Registers all seven clips at once, so this must precede any update that plays, seeks or
	 * steers.
	 */
	public void setAnimatedModel(Object animatedModel) {
		this.animatedModel = animatedModel;
		this.registerAnimations();
	}

	public void setJoints(Joint bodyJoint, Joint secondJoint) {
		this.mScrewJoint = bodyJoint;
		this.secondJoint = secondJoint;
	}

	public float getAngle() {
		return currentAngle;
	}

	public void setTargetAngle(float value) {
		targetAngle = value;
	}

	public void requestState(EMotoState requestedState) {
		this.requestedState = requestedState;
	}

	/**
	 * Needs model set; active stays false, blocking applyBoneRotation, until reset() reruns
	 * initState.
	 */
	public void stop() {
		active = false;
		SimpleVector boneVector = model.f(Util.tmpVector);
		model.a(boneVector, -boneAngle);
		boneAngle = 0;
		currentAngle = 0;
	}

	public float getBoneAngle() {
		return boneAngle;
	}

	@Override
	public void destroy() {
		ChannelPool.release(animationId);
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ANIMATION_CONTROLLER;
	}

	@Override
	protected void onAddedToGameEntity(Entity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// animPlayer is null until this runs, so updating an unattached controller throws in
		// seekState.
		animationId = ChannelPool.acquire();
		animPlayer = gameEntity.getScene().getGame().getEngine().getAnimationSystem().getPlayer(animationId);
		moveComponent = (MoveComponent) mGameEntity.getComponent(ComponentType.MOVE);
	}

	@Override
	public void reset() {
		initState();
	}

	public enum EMotoState {
		EINVALID,
		// idle
		EIDLE,
		
		ESTART,
		
		EWIN, 
		
		ERIGHT, 

		ELEFT,
		// 超车
		EOVERTAKE,
		// 加速
		ESPEEDUP,
		//加速结束
		ESPEEDUPEND,
		// claw
		ECLAW, 
		// shoot
		ESHOOT,

	}
}
