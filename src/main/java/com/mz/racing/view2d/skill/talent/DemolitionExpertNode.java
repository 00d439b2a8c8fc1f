/*
 * Demolition-expert node that adds an interval and a fixed reference to its owning branch.
 */
package com.mz.racing.view2d.skill.talent;

	/**
	 * 布雷专家每个节点
	 *
	 */
	class DemolitionExpertNode extends SkillNode {
		/**持有者*/
		final DemolitionExpertBranch owner;
		/**布雷时间间隔*/
		public int interval;
		
		DemolitionExpertNode(DemolitionExpertBranch owner){
			this.owner = owner;
		}
	}
