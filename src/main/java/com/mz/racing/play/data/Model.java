package com.mz.racing.play.data;

/**
 * 一个Npc的规则实例，由SceneBuilder.build生成：速度层给出速度倍率，节点给出道具规则
 */
public class Model {
	private SceneBuilder builder;
	private AiRuleSet texture;
	private Node2[] nodes;

	public void setBuilder(SceneBuilder builder) {
		this.builder = builder;
	}

	public SceneBuilder getBuilder() {
		return builder;
	}

	public void setTexture(AiRuleSet texture) {
		this.texture = texture;
	}

	public void setNodes(Node2[] nodes) {
		this.nodes = nodes;
	}

	public Node2[] getNodes() {
		return nodes;
	}

	/**
	 * Node i takes rule i of the rule set; nodes beyond the rules, or all nodes when there is no
	 * rule set, get no rule.
	 */
	public void init() {
		AiRule[] rules = texture != null ? texture.getRules() : new AiRule[0];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].setData(i < rules.length ? rules[i] : null);
		}
	}

	/**
	 * The speed factor for a waypoint gap (npc minus player): the multiplier of the first layer
	 * that covers the gap, else 1.
	 */
	public float evaluate(int waypointGap) {
		for (int i = 0; i < nodes.length; i++) {
			Layer layer = nodes[i].getConfig();
			if (layer != null && layer.covers(waypointGap)) {
				return layer.getPowerFactor();
			}
		}
		return 1f;
	}

	public void update(long elapsed) {
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].update(elapsed);
		}
	}

	public void reset() {
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].reset();
		}
	}
}
