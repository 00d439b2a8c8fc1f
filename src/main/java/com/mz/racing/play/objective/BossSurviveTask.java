/*
 * Grades a survival objective against a boss. The star rises as elapsed race time passes each
 * limit and jumps to the top when the player kills the boss, and at the timeLimits[0] mark the
 * boss is told to escape. Update does not call TimedTask's countdown, so the progress shows
 * elapsed seconds against a maximum built from timeLimits[0].
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class BossSurviveTask extends TimedTask 
{
	protected BossAiBase bossAi;
	protected BossFightData bossData;
	

	@Override
	public int getTargetId() 
	{
		return DrawableIds.race_target_09;
	}

	@Override
	public void update(long dt) 
	{
		// A kill sets the top star on every frame, whatever the time.
		if (bossAi.isKilledByPlayer())
		{
			star = EStar.EThree;
		}
		else
		{
			// Each branch only raises the star, and escape() is called only on the step into
			// EThree, so it runs at most once until the star is lowered again.
			if (EStar.EInvalid == star)
			{
				if (raceStats.time >= timeLimits[2])
				{
					star = EStar.EOne;
				}
				if (raceStats.time >= timeLimits[1])
				{
					star = EStar.ETwo;
				}
				
				if (raceStats.time >= timeLimits[0])
				{
					star = EStar.EThree;
					bossAi.escape();
				}
			}
			else if (star == EStar.EOne)
			{
				if (raceStats.time >= timeLimits[1])
				{
					star = EStar.ETwo;
				}
				if (raceStats.time >= timeLimits[0])
				{
					star = EStar.EThree;
					bossAi.escape();
				}
			}
			else if (star == EStar.ETwo)
			{
				if (raceStats.time >= timeLimits[0])
				{
					star = EStar.EThree;
					bossAi.escape();
				}
			}
		}
		
		if (progress != raceStats.time)
		{
			// At 45300 ms elapsed, progress is 45300 and the text shows "45".
			progress = (int)raceStats.time;
			progressText = ""+(int)(progress * 0.001);
		}
	}

	@Override
	public void bindRace(Race race) 
	{
		super.bindRace(race);

		bossAi = (BossAiBase) race.getRaceData().bossCar.
			getComponent(ComponentType.AI);
		bossData = (BossFightData)race.getRaceData();
	}

	@Override
	public void parseAttributes(XmlPullParser parser) 
	{
		super.parseAttributes(parser);
		
		failOnHit = false;
		taskId = "timeToSurvive";
		title = GameInterface.getInstance().getActivity().
			getString(StringRes.string_des_26);
		description = GameInterface.getInstance().getActivity().
			getString(StringRes.string_des_21);
		
		// timeLimits is filled by super.parseAttributes above, so with a first limit of 90000 ms
		// the text is "/90".
		maxText = "/" + (int)(timeLimits[0] * 0.001);
	}
	
	@Override
	public EStar getStar()
	{
		return star;
	}
	
	@Override
	protected String describeProgress()
	{
		return String.format(GameInterface.getInstance().getActivity().
			getString(StringRes.string_des_27), progress);
	}
	
	@Override
	public void releaseRefs()
	{
		bossAi = null;
		bossData = null;
		
		super.releaseRefs();
	}
	
	@Override
	public void resetState()
	{
		super.resetState();
		
		bossData.setShowRaceTime(true);
		bossData.setTotalRaceTime(timeLimits[0]);
	}
}
