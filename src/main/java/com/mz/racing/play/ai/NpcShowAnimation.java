package com.mz.racing.play.ai;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.play.Race;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * Throws an npc car into the air, spins it and lets it drop back down.
 */
public class NpcShowAnimation
{
	/**
	 * Animation states, stepped in order by update: START, SHOWING, FINISHING, END, then back to
	 * NONE.
	 */
	protected static final int END = 4;
	protected static final int FINISHING = 3;
	protected static final int NONE = 0;
	/**
	 * Threshold that the random draw in beginState must fall below for the show to slow the race
	 * down.
	 */
	protected static final float RANDOM_SLOWTIME_SHOW = 0.0f;
	protected static final int SHOWING = 2;
	protected static final int START = 1;

	protected boolean mFlyByLeft;
	protected float mLen;
	protected boolean mRotateByX;
	protected Matrix mRotateMatrix;
	protected long mTime;
	protected boolean mTriggeredSlowTime;
	/**
	 * Start position captured on the first fly frame; every flight offset is built from it.
	 */
	protected SimpleVector mPosVector = new SimpleVector();
	protected SimpleVector mFlyVector = new SimpleVector();
	protected float FLY_HEIGHT = 100.0f;
	protected float FLY_HORIZONTAL = 100.0f;
	protected int STATUS = NONE;
	protected long FLY_TIME = 200L;
	protected long mFlyTime = 0L;
	protected Race mRace;
	protected Entity mNpc;
	protected Object3D mObj3D;
	protected Object3D mShadow;
	protected MoveComponent mMove;

	/**
	 * With a null npc, the race, the model, the shadow and the move component all stay null.
	 */
	public NpcShowAnimation(Race race, Entity npc)
	{
		if (npc != null)
		{
			this.mRace = race;
			this.mNpc = npc;
			ModelComponent model = (ModelComponent)npc.getComponent(Component.ComponentType.MODEL3D);
			mObj3D = model.getObject3d();
			mShadow = model.getExtraObject3d("shadow");
			mMove = (MoveComponent)npc.getComponent(Component.ComponentType.MOVE);
		}
	}

	public void beginState()
	{
		// When slow time is triggered it is undone on the first SHOWING frame or in onReset,
		// whichever comes first.
		mTriggeredSlowTime = RandomUtil.randomFloat(1.0f) < RANDOM_SLOWTIME_SHOW;
		if (mTriggeredSlowTime)
		{
			mRace.setSlowTimeMulti(0.1f);
		}
		STATUS = START;
	}

	protected void drop(long elapsed)
	{
		Object3D obj = this.mObj3D;
		// The matrix saved at the end of fly is handed to obj.a only on the first drop frame and
		// is then cleared so later frames skip it.
		if (mRotateMatrix != null)
		{
			obj.a(mRotateMatrix);
			mRotateMatrix = null;
		}
		mTime += elapsed;
		// fall with constant acceleration, moving only by the change since the last frame
		float fallen = FLY_HEIGHT * mTime * mTime * 5e-06f;
		// fallen = H·t²·5e-6, with t counted from the first drop frame; with H = 100, t = 100 ms
		// gives 5, and the full 100 is reached near t = 447 ms, which moves the state to END.
		if (fallen >= FLY_HEIGHT)
		{
			fallen = FLY_HEIGHT;
			STATUS = END;
		}
		// Only the increase since the last frame, fallen minus the previous mLen, is applied, so
		// the total downward move equals FLY_HEIGHT.
		obj.a(0.0f, -fallen + mLen, 0.0f);
		mLen = fallen;
	}

	protected void fly(long elapsed)
	{
		Object3D obj = this.mObj3D;
		// mFlyTime of zero marks the first frame of a flight: the position is captured and the
		// axis and side are picked at random, once per flight.
		if (mFlyTime == 0L)
		{
			obj.b(mPosVector);
			mRotateByX = RandomUtil.random.nextBoolean();
			mFlyByLeft = RandomUtil.random.nextBoolean();
		}
		mFlyTime += elapsed;
		// Within the flight the value passed to b or d rises linearly from 0 to 3.0 at FLY_TIME.
		if (mFlyTime <= FLY_TIME)
		{
			if (mRotateByX)
			{
				obj.b(mFlyTime * 3.0f / FLY_TIME);
			}
			else
			{
				obj.d(mFlyTime * 3.0f / FLY_TIME);
			}
			setObjTranslate(obj);
		}
		else
		{
			// Once the flight ends the timer is cleared so a later show captures a new start, and
			// the shadow is hidden until END or onReset.
			mFlyTime = 0L;
			STATUS = SHOWING;
			if (mShadow != null)
			{
				mShadow.b(false);
			}
			if (mRotateMatrix == null)
			{
				mRotateMatrix = obj.v().b();
			}
		}
	}

	public boolean isShowingFinished()
	{
		return STATUS == NONE;
	}

	/**
	 * Forces the animation back to NONE from any state, restoring the shadow and undoing any slow
	 * time it triggered.
	 */
	public void onReset()
	{
		if (mShadow != null)
		{
			mShadow.b(true);
		}
		mRotateMatrix = null;
		mLen = 0.0f;
		mTime = 0L;
		STATUS = NONE;
		mFlyTime = 0L;
		if (mTriggeredSlowTime)
		{
			mRace.setSlowTimeMulti(1.0f);
			mTriggeredSlowTime = false;
		}
	}

	protected void rotate(long elapsed)
	{
		Object3D obj = this.mObj3D;
		// Called for only one frame, since SHOWING moves straight on to FINISHING.
		obj.c(elapsed * 0.005f);
		obj.d(elapsed * 0.005f);
		obj.b(elapsed * 0.005f);
	}

	protected void setObjTranslate(Object3D obj)
	{
		// Example: at 100 of 200 ms, progress is 0.5, the horizontal offset is 50 and the vertical
		// is sin(π/4)·100 ≈ 70.7.
		float progress = (float)mFlyTime / FLY_TIME;
		float horizontal = FLY_HORIZONTAL * progress;
		// rise along a quarter sine wave
		float vertical = RandomUtil.sin(progress * 3.1415927f * 0.5f) * FLY_HEIGHT;
		// The random side picked in fly sets the sign of the horizontal offset; the height is the
		// same either way.
		if (mFlyByLeft)
		{
			mFlyVector.b(-horizontal, vertical, 0.0f);
		}
		else
		{
			mFlyVector.b(horizontal, vertical, 0.0f);
		}
		mFlyVector.m(mPosVector);
		obj.A();
		obj.a(mFlyVector);
	}

	public void update(long elapsed)
	{
		switch (STATUS)
		{
			// Drop counters are cleared on every START frame, so drop always begins from zero.
			case START:
				mLen = 0.0f;
				mTime = 0L;
				fly(elapsed);
				break;
			// SHOWING lasts for exactly one update before the drop starts.
			case SHOWING:
				if (mTriggeredSlowTime)
				{
					mRace.setSlowTimeMulti(1.0f);
					mTriggeredSlowTime = false;
				}
				rotate(elapsed);
				STATUS = FINISHING;
				break;
			case FINISHING:
				// Movement stays off for the whole drop; END turns it back on with speed and
				// acceleration at zero, so the car starts again from rest.
				if (mMove != null)
				{
					mMove.setMovable(false);
				}
				drop(elapsed);
				break;
			case END:
				if (mShadow != null)
				{
					mShadow.b(true);
				}
				if (mMove != null)
				{
					mMove.setMovable(true);
					mMove.setSpeed(0.0f);
					mMove.setAcceleration(0.0f);
				}
				STATUS = NONE;
				break;
			default:
				break;
		}
	}
}
