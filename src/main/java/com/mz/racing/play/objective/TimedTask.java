/*
 * Base for objectives graded against three time limits stored in milliseconds. parseAttributes
 * fills the limits, and update keeps a countdown to the last limit in the progress text. getStar
 * regrades from the race timer until the task is finished.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public abstract class TimedTask extends RaceObjective 
{
	protected int[] timeLimits;

	public TimedTask()
	{
		super();
		timeLimits = new int[3];
	}

	@Override
	public void update(long dt) 
	{
		super.update(dt);
		
		// With a last limit of 60000 ms and 42500 ms elapsed, progress is 17500 and the text shows
		// "17"; once past the limit it stays at 0.
		if (progress != (int)(timeLimits[2] - raceStats.time))
		{
			progress = (int)(timeLimits[2] - raceStats.time);
			if (progress < 0)
			{
				progress = 0;
			}
			progressText = ""+(int)(progress * .001);
		}
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		title = GameInterface.getInstance().getActivity().
				getString(StringRes.string_des_18);
		this.description = GameInterface.getInstance().
				getActivity().getString(StringRes.string_des_19);
		
		for (int i = 0; i < parser.getAttributeCount(); i ++) {
			if (!parser.getAttributeName(i).equals("name")) {
				String[] values = parser.getAttributeValue(i).split(",");
				if (values.length > 0 && values.length != 3) {
					throw new RuntimeException("Task配置错误," + getTaskId() + "的"
							+ parser.getAttributeName(i) + "参数需要3个值。");
				}
	
				// Only a time attribute is accepted here, and its values, given in seconds, are
				// multiplied into milliseconds.
				if (parser.getAttributeName(i).equals("time")) {
					timeLimits[0] = Integer.parseInt(values[0]) * 1000;
					timeLimits[1] = Integer.parseInt(values[1]) * 1000;
					timeLimits[2] = Integer.parseInt(values[2]) * 1000;
				} else {
					throw new RuntimeException("Task" + getTaskId() +"的无效参数"+parser.getAttributeName(i));
				}
			}
		}
		
		maxText = "";
	}
	
	@Override
	public EStar getStar()
	{
		if (!finished)
		{
			evaluateStar();
		}
		
		return star;
	}
	
	// Picks the first tier whose time limit the current race time is within.
	@Override
	protected void evaluateStar()
	{
		long raceTime = GameInterface.getInstance().getRace().getRaceContext().timer.time;
		for (int i=0; i<timeLimits.length; ++i)
		{
			// Limits are checked from index 0 up; if the time exceeds every limit, nothing matches
			// and the star keeps its previous value.
			if (raceTime <= timeLimits[i])
			{
				star = EStar.values()[i];
				break;
			}
		}
	}
}
