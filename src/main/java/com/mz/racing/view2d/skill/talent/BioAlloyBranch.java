/*
 * Builds a fixed six-node bio-alloy branch in its constructor, so nodes and getName are ready once
 * the object exists. Each node carries an alloy rank from 0 to 5 beside its cost and amount, plus
 * a reference back to this branch.
 */
package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 * 生物合金分支,包含6个节点
 *
 */
public class BioAlloyBranch extends SkillBranch {
	public BioAlloyBranch(){
		buildNodes();
	}

	@Override
	public String getName() {
		return "生物合金";
	}
	
	/**
	 * 构建6个节点
	 */
	private void buildNodes(){
		BioAlloyNode tmp;
		// Replaces any earlier list; nodes are appended in index order, so nodes.get(i).index
		// equals i.
		nodes = new ArrayList<SkillNode>();
		
		//第1点
		tmp =  new BioAlloyNode(this);
		// The first node sets no amount, so it keeps the int default of 0.
		tmp.index = 0;
		tmp.cost = 3;
		tmp.flag = 0;
		tmp.rank = 0;
		nodes.add(tmp);

		//第2点
		tmp =  new BioAlloyNode(this);
		tmp.index = 1;
		tmp.cost = 19;
		tmp.flag = 0;
		tmp.rank = 1;
		tmp.amount = 12;
		nodes.add(tmp);

		//第3点
		tmp =  new BioAlloyNode(this);
		tmp.index = 2;
		tmp.cost = 37;
		tmp.flag = 0;
		tmp.rank = 2;
		tmp.amount = 18;
		nodes.add(tmp);
		

		//第4点
		tmp =  new BioAlloyNode(this);
		tmp.index = 3;
		tmp.cost = 95;
		tmp.flag = 0;
		tmp.rank = 3;
		tmp.amount = 34;
		nodes.add(tmp);
		
		
		//第5点
		tmp =  new BioAlloyNode(this);
		tmp.index = 4;
		tmp.cost = 120;
		tmp.flag = 0;
		tmp.rank = 4;
		tmp.amount = 81;
		nodes.add(tmp);
		
		//第6点
		tmp =  new BioAlloyNode(this);
		tmp.index = 5;
		// The last node's cost is 0, while the costs before it rise from 3 to 120.
		tmp.cost = 0;
		tmp.flag = 0;
		tmp.rank = 5;
		tmp.amount = 148;
		nodes.add(tmp);
		
	}
}
