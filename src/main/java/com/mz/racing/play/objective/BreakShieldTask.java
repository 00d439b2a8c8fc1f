/*
 * Grades the player by laps completed against three strictly decreasing thresholds read from a
 * count attribute. update copies getLapsCompleted into progress and progressText each frame, and
 * getStar regrades from the score component until the task is finished.
 */
package com.mz.racing.play.objective;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;

import org.xmlpull.v1.XmlPullParser;

public class BreakShieldTask extends RaceObjective{
	protected int[] shieldCounts = new int[3];
	
	@Override
	public void update(long deltaTime) {
		super.update(deltaTime);
		if (progress != scoreComponent.getLapsCompleted()) {
			progress = scoreComponent.getLapsCompleted();
			progressText = "" + progress;
		}
	}
	
	@Override
	public int getTargetId() {
		return DrawableIds.race_target_03;
	}

	@Override
	public void parseAttributes(XmlPullParser parser) {
		taskId = "breakShield";
		title = GameInterface.getInstance().getActivity().getString(StringRes.string_des_17);
		description = GameInterface.getInstance().getActivity().getString(StringRes.string_des_7);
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
					shieldCounts[0] = Integer.parseInt(params[0]);
					shieldCounts[1] = Integer.parseInt(params[1]);
					shieldCounts[2] = Integer.parseInt(params[2]);
					// Thresholds must fall strictly: count="5,3,1" is accepted, while "5,5,1"
					// throws.
					if (shieldCounts[0] <= shieldCounts[1] || shieldCounts[0] <= shieldCounts[2] || shieldCounts[1] <= shieldCounts[2]) {
						throw new RuntimeException("Task " + getTaskId() + " 的打破护盾次数应该递减。");
					}
				} else {
					throw new RuntimeException("Task" + getTaskId() + "的无效参数" + parser.getAttributeName(i));
				}
			}
		}
		// The displayed maximum is the three-star threshold, which is 5 for count="5,3,1".
		maxText = "/" + shieldCounts[0];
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
		// Fills the localized format with the current progress and the one-star threshold.
		return String.format(GameInterface.getInstance().getActivity().getString(StringRes.string_des_16), progress, shieldCounts[2]);
	}
	
	@Override
	protected void evaluateStar() {
		for (int i = 0; i < shieldCounts.length; i++) {
			// The first threshold reached picks values()[i], worth 3 - i stars. With 5,3,1 and 4
			// laps, i is 1, giving two stars; with no lap completed nothing matches and star keeps
			// its last value.
			if (scoreComponent.getLapsCompleted() >= shieldCounts[i]) {
				star = EStar.values()[i];
				break;
			}
		}
	}
}
