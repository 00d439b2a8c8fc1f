/*
 * Grades a combo objective by the score component's combo count, checked against the destroy
 * counts and time limits. The star rises only when a count target and its time limit are both met.
 * The progress text shows the live combo count against the three-star target.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class ComboTask extends TimedDestroyTask 
{

	@Override
	public int getTargetId() 
	{
		return DrawableIds.race_target_16;
	}

	@Override
	public void update(long dt) 
	{
		// With counts 10,6,3 and limits 60,90,120 s, a combo of 7 at 80 s passes the first two
		// checks and yields ETwo.
		int count = scoreComponent.getComboCount();
		
		if (EStar.EInvalid == star)
		{
			if (raceStats.time <= timeLimits[2] && count >= destroyCounts[2])
			{
				star = EStar.EOne;
			}
			if (raceStats.time <= timeLimits[1] && count >= destroyCounts[1])
			{
				star = EStar.ETwo;
			}
			
			if (raceStats.time <= timeLimits[0] && count >= destroyCounts[0])
			{
				star = EStar.EThree;
			}
		}
		else if (star == EStar.EOne)
		{
			if (raceStats.time <= timeLimits[1] && count >= destroyCounts[1])
			{
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && count >= destroyCounts[0])
			{
				star = EStar.EThree;
			}
		}
		else if (star == EStar.ETwo)
		{
			if (raceStats.time <= timeLimits[0] && count >= destroyCounts[0])
			{
				star = EStar.EThree;
			}
		}
			
		if (progress != scoreComponent.getComboCount())
		{
			progress = scoreComponent.getComboCount();
			progressText = ""+progress;
		}
	}

	@Override
	public void parseAttributes(XmlPullParser parser) 
	{
		super.parseAttributes(parser);

		continuous = false;
		taskId = "timeToComboAccrued";
		title = "Combo";
		description = GameInterface.getInstance().
			getActivity().getString(StringRes.string_des_7);
		
		// destroyCounts is read after super.parseAttributes, so that call has to stay first.
		maxText = "/"+destroyCounts[0];
	}
	
	@Override
	public EStar getStar()
	{
		return star;
	}
	
	@Override
	protected String describeProgress()
	{
		StringBuilder sb = new StringBuilder();
		// Unlike maxText, this shows the one-star count at index 2.
		sb.append(taskId).append(":").append(progress).
			append("/").append(this.destroyCounts[2]);
		return sb.toString();
	}
}
