/*
 * Condition met while the race data's flag is set; without race data it asks the equipment
 * component instead. bind does nothing.
 */
package com.mz.racing.play.ai.rule;

import com.mz.racing.play.components.EquipComponent;
import com.mz.racing.play.data.Node2;

public class FlagRule implements RuleCondition
{
	private EquipComponent flags;
	private int flagIndex;
	private Node2 raceData;

	public FlagRule(Node2 raceData)
	{
		this.raceData = raceData;
	}

	@Override
	public void bind(Rule r)
	{
	}

	@Override
	public boolean isMet(long elapsedMs)
	{
		return this.raceData != null ? this.raceData.isFlagSet() : this.flags.canUse(flagIndex);
	}
}
