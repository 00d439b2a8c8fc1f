/*
 * Grades destroying targets against time. Tier i (three, two and one star for i = 0, 1, 2) needs
 * raceStats.time at or under timeLimits[i] and a score-component hit count of at least
 * destroyCounts[i]. parseAttributes loads both triples from count and time attributes, update
 * climbs the tiers and refreshes progress, and getStar returns the field without recalculating it.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class TimedDestroyTask extends TimedTask{
	protected int[] destroyCounts = new int[3];
	
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_02;
	}

	@Override
	public void update(long deltaTime) {
		int destroyCount = scoreComponent.getHitCount();
		// Only the tiers above the current star are tested, lowest first, so star never drops.
		// With counts 8,5,2 and limits 60,90,120 seconds, 6 hits at 80 s reach ETwo, and star
		// stays ETwo even past 90 s.
		if (EStar.EInvalid == star) {
			if (raceStats.time <= timeLimits[2] && destroyCount >= destroyCounts[2]) {
				star = EStar.EOne;
			}
			if (raceStats.time <= timeLimits[1] && destroyCount >= destroyCounts[1]) {
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && destroyCount >= destroyCounts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.EOne) {
			if (raceStats.time <= timeLimits[1] && destroyCount >= destroyCounts[1]) {
				star = EStar.ETwo;
			}
			if (raceStats.time <= timeLimits[0] && destroyCount >= destroyCounts[0]) {
				star = EStar.EThree;
			}
		} else if (star == EStar.ETwo) {
			if (raceStats.time <= timeLimits[0] && destroyCount >= destroyCounts[0]) {
				star = EStar.EThree;
			}
		}

		updateProgress();
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "timeToDestroy";
		continuous = false;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (parser.getAttributeName(i).equals("name")) {
				// 不处理
			} else {
				String param = parser.getAttributeValue(i);
				String[] params = param.split(",");
				// Every attribute except name needs exactly three comma-separated values, and a
				// value that is not a number makes Integer.parseInt throw.
				if (params.length > 0) {
					if (params.length != 3) {
						throw new RuntimeException("Task配置错误," + getTaskId() + "的" + parser.getAttributeName(i) + "参数需要3个值。");
					}
				}

				if (parser.getAttributeName(i).equals("count")) {
					destroyCounts[0] = Integer.parseInt(params[0]);
					destroyCounts[1] = Integer.parseInt(params[1]);
					destroyCounts[2] = Integer.parseInt(params[2]);
					if (destroyCounts[0] < destroyCounts[1] || 
						destroyCounts[0] < destroyCounts[2] || 
						destroyCounts[1] < destroyCounts[2]) {
						throw new RuntimeException("Task " + getTaskId() + " 的摧毁数量应该递减。");
					}
				} else if (parser.getAttributeName(i).equals("time")) {
					// Seconds are multiplied by 1000 for comparison with raceStats.time, so 60 is
					// stored as 60000.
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
		// Title and description are set after the loop, so a config error throws before any
		// strings are loaded.
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_4);
		description = GameInterface.getInstance().getActivity().getString(StringRes.string_des_5);
		maxText = "/" + destroyCounts[0];
	}

	/**
	 * Rebuilds progressText only when the hit count changes, so the string is not recreated on
	 * every frame.
	 */
	protected void updateProgress() {
		if (progress != scoreComponent.getHitCount()) {
			progress = scoreComponent.getHitCount();
			progressText = "" + progress;
		}
	}

	@Override
	public EStar getStar() {
		return star;
	}
}
