/*
 * Drives every NPC car through the AIMoving base and gives each car a random lane offset on its
 * way point component, both at construction and on resetCars. Each update moves the cars whose AI
 * component is not deactivated, then eases every car's speed scale toward the factor set by
 * setTargetOffset. Steering spawns a particle effect when the last orientation is off zero on all
 * three axes. When the console's NPC camera view is on, the heading is corrected after each move.
 */
package com.mz.racing.play.ai;

import com.common.util.math.RandomUtil;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.entity.MoveComponent;
import com.mz.racing.config.Console;
import com.mz.racing.play.ParticleManager;
import com.mz.racing.play.components.AiComponent;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.view2d.util.Util;

public class AIRacer extends AIMoving
{
	protected AiComponent[] aiComponents;

	public AIRacer(Entity[] racers)
	{
		super(racers);
		type = AIMovingType.AIMoving_Racer;

		aiComponents = new AiComponent[carCount];
		laneOffsets = new float[carCount];
		for (int i = 0; i < carCount; i++)
		{
			aiComponents[i] = (AiComponent)racers[i].getComponent(Component.ComponentType.AI);
			// nextFloat in [0, 1) times 0.9 minus 0.45 gives an offset in [-0.45, 0.45); for
			// example 0.5 maps to 0, the centre of that range.
			laneOffsets[i] = (RandomUtil.nextFloat() * 0.45f * 2.0f - 0.45f);
			wayPoints[i].setLaneOffset(laneOffsets[i]);
		}
	}

	private void correctHeading(int i)
	{
		// d is +1 or -1 from the sign of the y component of the vector written into
		// Util.scratchVector, and it sets the sign of the angle added to the model's y Euler
		// angle.
		float d = carFrontVector.a(steerDirection, Util.scratchVector).y > 0 ? 1 : -1;
		float angle = steerDirection.l(carFrontVector) * d;

		models[i].eulerAngles.y += angle;
	}

	/**
	 * Despite its name this sets the target speed factor, not a lane offset; update moves
	 * speedScales toward it a little each frame.
	 */
	public void setTargetOffset(int index, float offset)
	{
		speedFactors[index] = offset;
	}

	@Override
	public void update(long elapsed)
	{
		for (int i = 0; i < carCount; i++)
		{
			if (!aiComponents[i].isDeactivate())
				moveCar(elapsed, i);
			// Easing runs for every car, deactivated or not, at 0.0003 per millisecond and is
			// clamped so it never passes the target; at 16 ms a frame the step is 0.0048, so going
			// from 1.0 to 1.2 takes about 667 ms.
			if (speedFactors[i] > speedScales[i])
				// smoothly accelerate if speeding up
				speedScales[i] = (Math.min(speedFactors[i], speedScales[i] + (elapsed * 0.0003f)));
			else if (speedFactors[i] < speedScales[i])
				// smoothly slow down
				speedScales[i] = (Math.max(speedFactors[i], speedScales[i] - (elapsed * 0.0003f)));
		}
	}

	@Override
	protected void steerTowardsWayPoint(long elapsed, ModelComponent modelCar, MoveComponent aiCar, ComWayPoint wayPoint)
	{
		super.steerTowardsWayPoint(elapsed, modelCar, aiCar, wayPoint);
		// All three components must be at least 0.001 in magnitude; one near-zero axis is enough
		// to skip the effect.
		if (Math.abs(lastOrientation.x) >= 0.001f && Math.abs(lastOrientation.y) >= 0.001f && Math.abs(lastOrientation.z) >= 0.001f)
		{
			ParticleManager.getInstance().spawnDefault(modelCar.getObject3d(), "yanwu");
		}
	}

	@Override
	public void resetCars()
	{
		super.resetCars();
		for (int i = 0; i < carCount; i++)
		{
			laneOffsets[i] = (RandomUtil.nextFloat() * 0.45f * 2.0f - 0.45f);
			wayPoints[i].setLaneOffset(laneOffsets[i]);
		}
	}

	@Override
	protected void moveCar(long elapsed, int i)
	{
		super.moveCar(elapsed, i);
		if (Console.getInstance().isUseNpcCameraView())
		{
			correctHeading(i);
		}
	}

}
