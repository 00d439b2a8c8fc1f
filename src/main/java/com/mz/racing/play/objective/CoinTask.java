/*
 * Grades a coin-collection objective in which each star tier needs both a gold pickup total and a
 * race time within that tier's limit. The task parses its own count and time attributes instead of
 * using TimedTask's parsing. Update only ever raises the star, and the progress shows the live
 * coin total against the three-star target.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class CoinTask extends TimedTask 
{
	protected Race race;
	protected int coinCount;
	protected int[] coinTargets;

	public CoinTask() 
	{
		super();
		this.coinTargets = new int[3];
	}

	@Override
	public int getTargetId() 
	{
		return DrawableIds.race_target_08;
	}
	
	/**
	 * Gold races, or a task with no race bound yet, get an empty maximum text; otherwise it shows
	 * the target at that index, such as "/30".
	 */
	public void updateTargetText(int index)
	{
		if (race != null && race.getType() != RaceType.GOLD) 
		{
			maxText = "/" + coinTargets[index];
		} 
		else 
		{
			maxText = "";
		}
	}

	@Override
	public void update(long dt) 
	{
		coinCount = GameInterface.getPickableItemCount
				(PICKABLE_ITEM_TYPE.Gold);
		
		// With counts 30,20,10 and limits 60,90,120 s, reaching 80 s with 25 coins gives EOne on
		// the first check and ETwo on the second, and the third check fails, so the star ends at
		// ETwo.
		if (star == EStar.EInvalid)
		{
			if (coinCount >= coinTargets[2] && raceStats.time <= timeLimits[2])
			{
				star = EStar.EOne;
			}
			if (coinCount >= coinTargets[1] && raceStats.time <= timeLimits[1])
			{
				star = EStar.ETwo;
			}
			if (coinCount >= coinTargets[0] && raceStats.time <= timeLimits[0])
			{
				star = EStar.EThree;
			}
		}
		else if (star == EStar.EOne)
		{
			if (coinCount >= coinTargets[1] && raceStats.time <= timeLimits[1])
			{
				star = EStar.ETwo;
			}
			if (coinCount >= coinTargets[0] && raceStats.time <= timeLimits[0])
			{
				star = EStar.EThree;
			}
		}
		else if (star == EStar.ETwo)
		{
			if (coinCount >= coinTargets[0] && raceStats.time <= timeLimits[0])
			{
				star = EStar.EThree;
			}
		}
	}

	@Override
	public void bindRace(Race race)
	{
		super.bindRace(race);

		this.race = race;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) 
	{
		taskId = "timeToGetCoin";
		title = GameInterface.getInstance().getActivity().
				getString(StringRes.string_des_23);
		this.description = GameInterface.getInstance().getActivity().
				getString(StringRes.string_des_24);
		
		continuous = false;

		for (int i = 0; i < parser.getAttributeCount(); i++) 
		{
			if (!parser.getAttributeName(i).equals("name")) 
			{
				String[] values = parser.getAttributeValue(i).split(",");
				// Each attribute other than name must hold exactly three comma-separated values,
				// or parsing throws.
				if (values.length > 0 && values.length != 3) 
				{
					throw new RuntimeException("Task配置错误," + getTaskId()
							+ "的" + parser.getAttributeName(i) + "参数需要3个值。");
				}

				if (parser.getAttributeName(i).equals("count")) 
				{
					coinTargets[0] = Integer.parseInt(values[0]);
					coinTargets[1] = Integer.parseInt(values[1]);
					coinTargets[2] = Integer.parseInt(values[2]);

					// Targets must not increase from index 0 to index 2, because index 0 is the
					// three-star goal.
					if (coinTargets[0] < coinTargets[1] || coinTargets[0] < coinTargets[2]
							|| coinTargets[1] < coinTargets[2]) 
					{
						throw new RuntimeException("Task " + getTaskId()+ " 获取金币的数量应该递减。");
					}
				} 
				else if (parser.getAttributeName(i).equals("time")) 
				{
					// Seconds are stored as milliseconds, so "60,90,120" becomes 60000, 90000 and
					// 120000, and the values must not decrease.
					timeLimits[0] = Integer.parseInt(values[0]) * 1000;
					timeLimits[1] = Integer.parseInt(values[1]) * 1000;
					timeLimits[2] = Integer.parseInt(values[2]) * 1000;

					if (timeLimits[0] > timeLimits[1]
							|| timeLimits[0] > timeLimits[2]
							|| timeLimits[1] > timeLimits[2]) 
					{
						throw new RuntimeException("Task" + getTaskId() + "的时间应该递增。");
					}
				} 
				else 
				{
					throw new RuntimeException("Task" + getTaskId() + "的无效参数"+ parser.getAttributeName(i));
				}
			}
		}

		updateTargetText(0);
	}

	@Override
	public EStar getStar()
	{
		return star;
	}
	
	@Override
	public String getProgressText()
	{
		// The text is rebuilt only when the coin count changes, so no new string is made on each
		// frame.
		if (progress != coinCount) 
		{
			progress = coinCount;
			progressText = "" + progress;
		}
		
		return progressText;
	}

	@Override
	public void resetState()
	{
		super.resetState();
		
		// Reapplies the target text now that bindRace may have set the race and its type.
		updateTargetText(0);
	}
}
