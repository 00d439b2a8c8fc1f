package com.mz.racing.view2d.skill.talent;

/**
 * 生物合金分支的每个节点
 *
 */
class BioAlloyNode extends SkillNode {
	/**持有者*/
	final BioAlloyBranch owner;
	/**合金等级0到5*/
	public int rank;
	
	/**
	 * owner is fixed here. The package-private constructor keeps creation inside this package.
	 */
	BioAlloyNode(BioAlloyBranch owner){
		this.owner = owner;		
	}
}
