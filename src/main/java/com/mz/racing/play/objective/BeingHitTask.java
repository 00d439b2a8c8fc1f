/*
 * Grades the player by how few hits they take. parseAttributes loads three strictly increasing hit
 * limits from a count attribute, and update copies raceStats.hitCount into progress and
 * progressText each frame. getStar regrades against the limits until the task is finished.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class BeingHitTask extends RaceObjective{
	protected int[] hitCounts = new int[3];
	
	@Override
	public void update(long deltaTime) {
		super.update(deltaTime);
		if (progress != raceStats.hitCount) {
			progress = raceStats.hitCount;
			progressText = "" + progress;
		}
	}

	@Override
	public int getTargetId() {
		return DrawableIds.race_target_12;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "beingHit";
		failOnHit = true;
		// Every attribute except name needs exactly three comma-separated values; split always
		// returns at least one element, so a value like "3,5" throws.
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (parser.getAttributeName(i).equals("name")) {
				// 不处理
			} else {
				String param = parser.getAttributeValue(i);
				String[] params = param.split(",");
				if (params.length > 0) {
					if (params.length != 3) {
						throw new RuntimeException("Task配置错误," + getTaskId() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
					}
				}
				if (parser.getAttributeName(i).equals("count")) {
					hitCounts[0] = Integer.parseInt(params[0]);
					hitCounts[1] = Integer.parseInt(params[1]);
					hitCounts[2] = Integer.parseInt(params[2]);
					// Example: count="2,5,8" is accepted, while "2,2,8" throws.
					if (hitCounts[0] >= hitCounts[1] || hitCounts[0] >= hitCounts[2] || hitCounts[1] >= hitCounts[2]) {
						throw new RuntimeException("Task" + getTaskId() + "的被攻击次数应该递增。");
					}
				} else {
					throw new RuntimeException("Task" + getTaskId() + "的无效参数" + parser.getAttributeName(i));
				}
			}
		}
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_6);
		description = GameInterface.getInstance().getActivity().getString(StringRes.string_des_7);
		maxText = "/" + hitCounts[2];
	}
	@Override
	public EStar getStar() {
		if (!finished) {
			evaluateStar();
		}
		return star;
	}
	
	@Override
	protected String describeProgress() {
		return taskId + ":" + progress + "/" + hitCounts[2];
	}
	
	@Override
	protected void evaluateStar() {
		int hitCount = GameInterface.getInstance().getRace().getRaceContext().timer.hitCount;
		for (int i = 0; i < hitCounts.length; i++) {
			// The first limit still above the hit count picks values()[i], which getStarCount
			// turns into 3 - i stars. With limits 2,5,8 and 4 hits, i is 1, giving two stars; with
			// 8 or more hits nothing matches and star keeps its last value.
			if (hitCount < hitCounts[i]) {
				star = EStar.values()[i];
				break;
			}
		}
	}
}
