/*
 * Holds one rule array, replaced as a whole by setRules.
 */
package com.mz.racing.play.data;

/**
 * 一组Npc规则，来自config.xml中ai的rule
 */
public class AiRuleSet {
	/**
	 * Empty until setRules, so getRules never returns null beforehand.
	 */
	private AiRule[] rules = new AiRule[0];

	public AiRuleSet(SceneBuilder builder) {
	}

	public void setRules(AiRule[] rules) {
		this.rules = rules;
	}

	public AiRule[] getRules() {
		return rules;
	}
}
