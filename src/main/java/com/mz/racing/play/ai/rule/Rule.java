/*
 * Pairs a condition with an updater. check applies an interval wait and a cool-down before asking
 * the condition, and reports a CheckState to every observer on each call. execute runs the
 * updater, restarts the cool-down and notifies every action.
 */
package com.mz.racing.play.ai.rule;

import java.util.ArrayList;

public final class Rule
{
	public static enum CheckState
	{
		TRUE, FALSE, IN_COLD, IN_INTERVAL
	}

	private int ruleType;

	public final int getRuleType()
	{
		return ruleType;
	}

	/** additional settings */ // 附加设定，相当于AOP
	private ArrayList<RuleObserver> observers = new ArrayList<>(4);
	/**
	 * Actions notified after every execute, in the order they were added.
	 */
	private ArrayList<RuleAction> actions = new ArrayList<>(4);

	private long intervalLength;
	private long intervalElapsed;
	private long coldTime;
	private long coldRemaining;
	/** 触发率（百分比） */
	private long activeRate = 100;

	private RuleCondition condition;
	private RuleUpdater updater;

	public Rule(RuleCondition condition, RuleUpdater updater)
	{
		this.condition = condition;
		this.updater = updater;
		// The condition is bound at construction, so a null condition throws here.
		condition.bind(this);
	}

	public final void execute(long timeElapsed)
	{
		updater.update(timeElapsed);

		// Each execute restarts the cool-down at the full coldTime, so check returns false until
		// it runs out.
		coldRemaining = coldTime;

		final int s = actions.size();
		if (s > 0)
		{
			for (int i = 0; i < s; ++i)
			{
				actions.get(i).onExecute();
			}
		}
	}

	public final boolean check(long timeElapsed)
	{
		boolean flag = true;

		CheckState cs = CheckState.FALSE;

		// Example: with intervalLength 500 and 100 ms frames, five checks are blocked as
		// intervalElapsed goes 100 to 500; the sixth resets it to 0 and may ask the condition. An
		// interval of 0 never blocks.
		if (intervalElapsed < intervalLength)
		{
			intervalElapsed += timeElapsed;
			flag = false;
			cs = CheckState.IN_INTERVAL;
		}
		else
		{
			intervalElapsed = 0;
		}

		// The remaining time is clamped at 0; when both the interval and the cool-down block,
		// IN_COLD is reported.
		if (coldRemaining > 0)
		{
			coldRemaining -= timeElapsed;
			if (coldRemaining <= 0)
				coldRemaining = 0;
			cs = CheckState.IN_COLD;
			flag = false;
		}

		if (flag)
		{
			// Asking the condition also restarts the interval wait.
			intervalElapsed = 0;
			flag = condition.isMet(timeElapsed);
			cs = flag ? CheckState.TRUE : CheckState.FALSE;
		}

		final int s = observers.size();
		if (s > 0)
		{
			for (int i = 0; i < s; ++i)
			{
				(observers.get(i)).onCheck(cs);
			}
		}
		return flag;
	}

	/**
	 * @param coldTime
	 *            规则冷却时间 */
	public void setColdTime(long coldTime)
	{
		this.coldTime = coldTime;
	}

	public void setActiveRate(long activeRate)
	{
		this.activeRate = activeRate;
	}

	public long getActiveRate()
	{
		return activeRate;
	}

}
