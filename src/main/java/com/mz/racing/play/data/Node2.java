package com.mz.racing.play.data;

/**
 * Npc规则的一个节点：一个速度层与规则组里同序号的规则。
 * 节点类型即规则对应的道具编号（4加速、11减速、22/40/42攻击道具）。
 */
public class Node2 {
	private Layer mesh;
	private AiRule data;
	/** 距下次可尝试的剩余冷却时间 */
	private long coldRemaining;

	public Node2(Model model) {
	}

	public void setMesh(Layer mesh) {
		this.mesh = mesh;
	}

	void setData(AiRule data) {
		this.data = data;
	}

	public AiRule getData() {
		return data;
	}

	/** 节点的速度层，其倍率用作跟随速度与道具威力 */
	public Layer getConfig() {
		return mesh;
	}

	public int getType() {
		return data != null ? data.getItemId() : 0;
	}

	/**
	 * True when the node has a rule and its cool-down has run out. Reading true starts the next
	 * cool-down, so a node gets one try per cool-down period.
	 */
	public boolean isFlagSet() {
		if (data == null || coldRemaining > 0) {
			return false;
		}
		coldRemaining = data.getCooldown();
		return true;
	}

	void update(long elapsed) {
		if (coldRemaining > 0) {
			coldRemaining -= elapsed;
		}
	}

	void reset() {
		coldRemaining = 0;
	}
}
