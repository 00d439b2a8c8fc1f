/*
 * Grades an avoid-collisions objective. The star starts at the top on reset and drops a tier each
 * time the collision count, read from the score component's bonus count, passes a limit. The
 * limits come from a single count attribute of three strictly increasing values, and the largest
 * is shown as the maximum.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class CollisionTask extends RaceObjective 
{
	protected int[] collisionLimits;
	protected String description2;
	protected int collisionCount;
	
	public CollisionTask()
	{
		super();
		collisionLimits = new int[3];
		// The constructor reads a localized string, so the game activity must already exist when a
		// task is created.
		description2 = GameInterface.getInstance().getActivity().
				getString(StringRes.string_des_28);
		collisionCount = 0;
	}
	

	@Override
	public int getTargetId() 
	{
		return DrawableIds.race_target_14;
	}

	@Override
	public void update(long dt) 
	{
		int count = scoreComponent.getBonusCount();
		// Grading and text change only when the count changes. With limits 2,5,8, a count of 3
		// drops EThree to ETwo, a later 6 drops it to EOne, and 9 drops it to EInvalid.
		if (count != collisionCount)
		{
			collisionCount = count;
			progressText = ""+collisionCount;
			
			if (star == EStar.EThree)
			{
				if (count > collisionLimits[0])
				{
					star = EStar.ETwo;
				}
				
				if (count > collisionLimits[1])
				{
					star = EStar.EOne;
				}
			}
			else if (star == EStar.ETwo)
			{
				if (count > collisionLimits[1])
				{
					star = EStar.EOne;
				}
			}
			else if (star == EStar.EOne)
			{
				if (count > collisionLimits[2])
				{
					star = EStar.EInvalid;
				}
			}
		}
	}

	@Override
	public void parseAttributes(XmlPullParser parser) 
	{
		taskId = "avoidCollisions";
		title = GameInterface.getInstance().getActivity().
			getString(StringRes.string_des_29);
		failOnHit = true;
		failed = true;
		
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
					collisionLimits[0] = Integer.parseInt(values[0]);
					collisionLimits[1] = Integer.parseInt(values[1]);
					collisionLimits[2] = Integer.parseInt(values[2]);
					
					// Unlike the coin and fly targets, these limits must rise strictly, because
					// each one is the most collisions a lower tier allows.
					if (collisionLimits[0] >= collisionLimits[1]||
						collisionLimits[0] >= collisionLimits[2] ||
						collisionLimits[1] >= collisionLimits[2])
					{
						throw new RuntimeException("Task " + getTaskId() +" 的碰撞次数应该递增。");
					}
				}
				else 
				{
					throw new RuntimeException("Task" + getTaskId() +"的无效参数"+parser.getAttributeName(i));
				}
			}
		}
		
		maxText = "/" + collisionLimits[2];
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
			getString(StringRes.string_des_30), collisionCount);
	}

	@Override
	public String getProgressText() 
	{
		return progressText;
	}
	
	@Override
	public void resetState()
	{
		super.resetState();
		
		// The star goes back to EThree so the task starts out passing and can only lose tiers.
		collisionCount = 0;
		star = EStar.EThree;
	}
}
