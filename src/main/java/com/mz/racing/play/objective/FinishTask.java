/*
 * A finish-in-time objective that keeps TimedTask's countdown and time-based star grading, marks
 * itself continuous and failing on a hit, and caches the normal race data.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.racing.play.Race;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;

import org.xmlpull.v1.XmlPullParser;

public class FinishTask extends TimedTask 
{
	protected NormalRaceData normalRaceData;
	

	@Override
	public int getTargetId() 
	{
		return DrawableIds.race_target_05;
	}


	@Override
	public void bindRace(Race race) 
	{
		super.bindRace(race);
		// The cast requires a NormalRace; any other race type throws ClassCastException.
		this.normalRaceData = ((NormalRace)race).getNormalRaceData();
	}
	
	@Override
	public void parseAttributes(XmlPullParser parser) 
	{
		super.parseAttributes(parser);
		
		continuous = true;
		failOnHit = true;
		taskId = "timeToFinish";
	}
	
	
	@Override
	public void releaseRefs()
	{
		normalRaceData = null;
		
		super.releaseRefs();
	}
}
