/*
 * Tracks a boss-kill objective that grades the player by how fast the race is won. bindRace caches
 * the boss fight data, resetState restores the top star and sets up the boss race clock, and each
 * update regrades the star until the win flag is set, after which the grade stays fixed.
 */
package com.mz.racing.play.objective;

import android.os.Message;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.view2d.game.GameViewManager;

import org.xmlpull.v1.XmlPullParser;

public class BossKillTask extends TimedTask 
{
	protected BossFightData bossData;
	protected Race race;
	protected boolean resolved;

	@Override
	public int getTargetId() 
	{
		return DrawableIds.race_target_06;
	}

	@Override
	public void update(long dt) 
	{
		super.update(dt);

		if (!resolved) 
		{
			// The win flag is read before grading, so the frame that detects the win still
			// recomputes the star once, and every later frame skips grading.
			resolved = SystemManager.getInstance().isWin();

			long raceTime = raceStats.time;
			// With limits of 60000, 90000 and 120000 ms, a win at 75000 ms lands in the second
			// branch and gives ETwo.
			if (raceTime <= timeLimits[0]) 
			{
				star = EStar.EThree;
			} 
			else if (raceTime <= timeLimits[1]) 
			{
				star = EStar.ETwo;
			} 
			else if (raceTime <= timeLimits[2])
			{
				star = EStar.EOne;
			} 
			else 
			{
				star = EStar.EInvalid;
			}
		}
	}
	
	@Override
	public void bindRace(Race race)
	{
		super.bindRace(race);

		failOnHit = true;
		bossData = (BossFightData)race.getRaceData();
		this.race = race;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) 
	{
		super.parseAttributes(parser);
		
		taskId = "timeToKill";
		description = GameInterface.getInstance().
			getActivity().getString(StringRes.string_des_25);
		resolved = false;
	}
	
	@Override
	public EStar getStar()
	{
		return star;
	}

	@Override
	public boolean isOptional()
	{
		// A finish slower than every limit leaves EInvalid, which marks the task optional.
		return star == EStar.EInvalid;
	}

	@Override
	public void releaseRefs()
	{
		bossData = null;
		race = null;
		
		super.releaseRefs();
	}
	
	@Override
	public void resetState()
	{
		super.resetState();
		
		star = EStar.EThree;
		resolved = false;
		bossData.setShowRaceTime(true);
		bossData.setCanAddTime(true);
		bossData.setTotalRaceTime(timeLimits[2]);

		Message m = Message.obtain();
		m.what = 19;
		m.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(m);
	}
}
