/*
 * Grades the player by checkpoint count against three strictly decreasing thresholds from a count
 * attribute. update caches getCheckpointCount in progress, and evaluateStar grades that cached
 * value, so getStar reflects the last update until the task is finished.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class EscapeCopTask extends RaceObjective{
	protected int[] escapeCounts = new int[3];
	
	@Override
	public void update(long deltaTime) {
		super.update(deltaTime);
		// progress starts at -1, so the first update always sets progressText.
		if (progress != scoreComponent.getCheckpointCount()) {
			progress = scoreComponent.getCheckpointCount();
			progressText = "" + progress;
		}
	}
	
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_11;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "escapeCop";
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_12);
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
					escapeCounts[0] = Integer.parseInt(params[0]);
					escapeCounts[1] = Integer.parseInt(params[1]);
					escapeCounts[2] = Integer.parseInt(params[2]);
					// Thresholds must fall strictly: count="6,4,2" is accepted, while "6,6,2"
					// throws.
					if (escapeCounts[0] <= escapeCounts[1] || escapeCounts[0] <= escapeCounts[2] || escapeCounts[1] <= escapeCounts[2]) {
						throw new RuntimeException("Task " + getTaskId() + " 的被追击次数应该递减。");
					}
				} else {
					throw new RuntimeException("Task" + getTaskId() + "的无效参数" + parser.getAttributeName(i));
				}
			}
		}
		// The displayed maximum is the three-star threshold.
		maxText = "/" + escapeCounts[0];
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
		// Reports progress against the one-star threshold, for example escapeCop:1/2 for
		// count="6,4,2".
		return taskId + ":" + progress + "/" + escapeCounts[2];
	}
	
	@Override
	protected void evaluateStar() {
		// Checked from the highest threshold down. With 6,4,2 and progress 5, the second branch
		// gives ETwo; below 2, including the initial -1, star keeps its last value.
		if (progress >= escapeCounts[0]) {
			star = EStar.EThree;
		} else if (progress >= escapeCounts[1]) {
			star = EStar.ETwo;
		} else if (progress >= escapeCounts[2]) {
			star = EStar.EOne;
		}
	}
}
