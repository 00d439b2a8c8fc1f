/*
 * Grades a flying objective by the score component's tick count, with each star tier needing both
 * a tick target and a time limit. It parses its own count and time attributes instead of using
 * TimedTask's parsing. Update only raises the star and shows the live tick count against the
 * three-star target.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class FlyTask extends TimedTask
{
	protected int[] counts;

	public FlyTask()
	{
		super();
		this.counts = new int[3];
	}

	@Override
	public int getTargetId()
	{
		return DrawableIds.race_target_15;
	}

	@Override
	public void update(long dt)
	{
		// With counts 20,10,5 and limits 30,60,90 s, 12 ticks at 45 s gives EOne and then ETwo,
		// but not EThree.
		int count = scoreComponent.getTicks();
		
		if (EStar.EInvalid == star)
		{
			if (raceStats.time <= timeLimits[2] && count >= counts[2])
			{
				star = EStar.EOne;
			}
			if (raceStats.time <= timeLimits[1] && count >= counts[1])
			{
				star = EStar.ETwo;
			}
			
			if (raceStats.time <= timeLimits[0] && count >= counts[0])
			{
				star = EStar.EThree;
			}
		}
		else if (star == EStar.EOne)
		{
			if (raceStats.time <= timeLimits[1] && count >= counts[1])
			{
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && count >= counts[0])
			{
				star = EStar.EThree;
			}
		}
		else if (star == EStar.ETwo)
		{
			if (raceStats.time <= timeLimits[0] && count >= counts[0])
			{
				star = EStar.EThree;
			}
		}
			
		// super.update is not called, so progress holds the raw tick count and not the remaining
		// time.
		if (progress != scoreComponent.getTicks())
		{
			progress = scoreComponent.getTicks();
			progressText = ""+progress;
		}
	}

	@Override
	public void parseAttributes(XmlPullParser parser)
	{
		taskId = "timeToFly";
		continuous = false;
		
		title = GameInterface.getInstance().getActivity().
			getString(StringRes.string_des_22);
		this.description = GameInterface.getInstance().
			getActivity().getString(StringRes.string_des_7);
		
		for (int i = 0; i < parser.getAttributeCount(); i ++) 
		{
			if (!parser.getAttributeName(i).equals("name")) 
			{
				String[] values = parser.getAttributeValue(i).split(",");
				if (values.length > 0 && values.length != 3) 
				{
					throw new RuntimeException("Task配置错误," + getTaskId() + "的"
							+ parser.getAttributeName(i) + "参数需要3个值。");
				}
				
				if (parser.getAttributeName(i).equals("count"))
				{
					counts[0] = Integer.parseInt(values[0]);
					counts[1] = Integer.parseInt(values[1]);
					counts[2] = Integer.parseInt(values[2]);
					
					// Tick targets must not increase from the three-star entry to the one-star
					// entry.
					if (counts[0] < counts[1] || counts[0] < counts[2] ||
						counts[1] < counts[2])
					{
						throw new RuntimeException("Task " + getTaskId() +
							" 的Fly数量应该递减。");
					}
				}
				else if (parser.getAttributeName(i).equals("time"))
				{
					// Seconds become milliseconds, so "30,60,90" turns into 30000, 60000 and
					// 90000, and the values must not decrease.
					timeLimits[0] = Integer.parseInt(values[0]) * 1000;
					timeLimits[1] = Integer.parseInt(values[1]) * 1000;
					timeLimits[2] = Integer.parseInt(values[2]) * 1000;
					
					if (timeLimits[0] > timeLimits[1]||
						timeLimits[0] > timeLimits[2] ||
						timeLimits[1] > timeLimits[2])
					{
						throw new RuntimeException("Task" + getTaskId() +"的时间应该递增。");
					}
				}
				else
				{
					// Any attribute other than name, count or time stops parsing with an
					// exception.
					throw new RuntimeException("Task" + getTaskId() +"的无效参数"+
							parser.getAttributeName(i));
				}
			}
		}
		
		maxText = "/" + counts[0];
	}
	
	@Override
	public EStar getStar()
	{
		return star;
	}
}
