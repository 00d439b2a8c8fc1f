/*
 * Condition met when the own car's model is within radius of a target model, compared by squared
 * distance. In forward mode the target becomes the car ranked just ahead on each check, and the
 * result is false when there is none. With no target at all the condition passes.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.Entity;
import com.mz.jpctl.entity.ModelComponent;
import com.mz.jpctl.math.VectorMath;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

/**
 * 车辆A在范围为R的半径圆内是否能碰到车辆B
 *
 */
public class ProximityRule implements RuleCondition
{
	private int slot;
	private Object3D ownModel;
	private Object3D targetModel;
	private float radius;
	private float radiusSquared;
	private boolean needsCheck = false;
	private Entity ownCar;
	private Race race;

	public ProximityRule(Race raceData, int slot, float radius, Entity ownCar, Entity aimCarObject, boolean forward)
	{
		this.race = raceData;
		this.slot = slot;
		this.radius = radius;
		// Squared once here so each check can skip a square root; a radius of 5 is compared
		// against 25.
		this.radiusSquared = this.radius * this.radius;

		this.ownCar = ownCar;

		this.ownModel = ((ModelComponent)ownCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();

		// forward makes each check replace the fixed target with the current rival.
		this.needsCheck = forward;

		if (aimCarObject != null)
		{
			this.targetModel = ((ModelComponent)aimCarObject.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		}
	}

	@Override
	public void bind(Rule r)
	{
	}

	@Override
	public boolean isMet(long elapsedMs)
	{
		if (needsCheck)
		{
			Entity rivalCar = RivalFinder.findRival(race, ownCar);
			if (rivalCar == null)
			{
				return false;
			}
			else
			{
				// 找到rivalCar
				targetModel = ((ModelComponent)rivalCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
			}
		}

		// without a target the rule always passes
		if (targetModel == null)
		{
			return true;
		}

		// Positions go into the shared Util vectors, so their contents are overwritten on every
		// check.
		ownModel.h(Util.scratchVector);
		targetModel.h(Util.spareVector);

		// 不除，用半径的平方，效率高
		return VectorMath.distanceSquared(Util.scratchVector, Util.spareVector) <= radiusSquared;
	}
}
