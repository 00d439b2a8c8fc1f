/*
 * Game system with two rule slots. A subclass fills them in setupRules, which runs from onCreate,
 * after the slots exist. update ticks each slot only while enabled, which starts false until
 * activate is called.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.system.GameSystem;
import com.mz.racing.play.ai.rule.Rule;
import com.mz.racing.play.ai.rule.RuleSlot;
import com.mz.racing.play.normalrace.NormalRace;

public abstract class RuleAIBase extends GameSystem
{
	/**
	 * Fixed at two slots; addRule with a slot outside 0 to 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected RuleSlot[] rules = new RuleSlot[2];// 最多支持两条规则

	protected boolean enabled = false;
	protected NormalRace race;

	public RuleAIBase(NormalRace race)
	{
		super(race.getGameContext());
		for (int i = 0; i < 2; i++)
		{
			rules[i] = new RuleSlot(race);
		}
		this.race = race;
	}

	public void activate()
	{
		enabled = true;
	}

	public final void addRule(int slot, Rule rule)
	{
		rules[slot].setRule(rule);
	}

	protected abstract void setupRules(NormalRace race);

	public void deactivate()
	{
		enabled = false;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		setupRules(race);
	}

	@Override
	public void update(long elapsedMs)
	{
		if (enabled)
		{
			for (int i = 0; i < rules.length; ++i)
			{
				rules[i].update(elapsedMs);
			}
		}
	}

}
