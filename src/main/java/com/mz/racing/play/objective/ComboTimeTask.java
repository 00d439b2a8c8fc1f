/*
 * Grades a run by the streak reached within time limits. Tier i (three, two and one star for i =
 * 0, 1, 2) needs raceStats.time at or under timeLimits[i] and a streak of at least comboCounts[i].
 * update raises star whenever a higher tier is met and never lowers it, so getStar just returns
 * the field. parseAttributes loads both triples.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class ComboTimeTask extends TimedTask {
	protected int[] comboCounts = new int[3];
	
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_10;
	}
	
	@Override
	public void update(long deltaTime) {
		// 计算COMBO
		int comboCount = scoreComponent.getStreak();
		// Each branch tests only the tiers above the current star, lowest first, so a later match
		// in the same frame overwrites an earlier one. Example with counts 10,6,3 and limits
		// 30,45,60 seconds: at 40 s with a streak of 7, the one-star and two-star tests pass and
		// the three-star time test fails, leaving ETwo.
		if (EStar.EInvalid == star) {
			if (raceStats.time <= timeLimits[2] && comboCount >= comboCounts[2]) {
				star = EStar.EOne;
			}
			if (raceStats.time <= timeLimits[1] && comboCount >= comboCounts[1]) {
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && comboCount >= comboCounts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.EOne) {
			if (raceStats.time <= timeLimits[1] && comboCount >= comboCounts[1]) {
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && comboCount >= comboCounts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.ETwo) {
			if (raceStats.time <= timeLimits[0] && comboCount >= comboCounts[0]) {
				star = EStar.EThree;
			}
		}
		
		if (progress != scoreComponent.getStreak()) {
			progress = scoreComponent.getStreak();
			progressText = "" + progress;
		}
	}
	
	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "timeInCombo";
		title = "Combo";
		description = GameInterface.getInstance().getActivity().getString(StringRes.string_des_7);
		continuous = false;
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
					comboCounts[0] = Integer.parseInt(params[0]);
					comboCounts[1] = Integer.parseInt(params[1]);
					comboCounts[2] = Integer.parseInt(params[2]);
					// Counts may not rise: "10,6,3" and "5,5,5" pass, while "3,6,10" throws.
					if (comboCounts[0] < comboCounts[1] || 
						comboCounts[0] < comboCounts[2] || 
						comboCounts[1] < comboCounts[2]) {
						throw new RuntimeException("Task " + getTaskId() + " 的Combo数量应该递减。");
					}
				} else if (parser.getAttributeName(i).equals("time")) {
					// Seconds from the config are multiplied by 1000 and compared directly with
					// raceStats.time, so 45 becomes 45000.
					timeLimits[0] = Integer.parseInt(params[0]) * 1000;
					timeLimits[1] = Integer.parseInt(params[1]) * 1000;
					timeLimits[2] = Integer.parseInt(params[2]) * 1000;
					if (timeLimits[0] > timeLimits[1] ||
						timeLimits[0] > timeLimits[2] ||
						timeLimits[1] > timeLimits[2]) {
						throw new RuntimeException("Task" + getTaskId() + "的时间应该递增。");
					}
				} else {
					throw new RuntimeException("Task" + getTaskId() + "的无效参数" + parser.getAttributeName(i));
				}
			}
		}
		// Shows the three-star combo count as the maximum.
		maxText = "/" + comboCounts[0];
	}

	@Override
	public EStar getStar() {
		return star;
	}
}
