/*
 * Builds the six-node reorganize branch in its constructor. Each node pairs a cost and amount with
 * a cooldown that falls by 1000 per node from 18000 to 14000, then to 10000 on the last node, and
 * keeps a reference to this branch.
 */
package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 *再组织技能分支
 *
 */
public class ReorganizeBranch extends SkillBranch {
	public ReorganizeBranch(){
		buildNodes();
	}
	

	@Override
	public String getName() {
		return "再组织";
	}
	
	/**
	 *共6个节点
	 */
	private void buildNodes(){
		ReorganizeNode tmp;
		// A fresh list is assigned and filled in index order, so nodes.get(i).index equals i.
		nodes = new ArrayList<SkillNode>();
		
		//第1点
		tmp =  new ReorganizeNode(this);
		// The first node sets no amount, so it keeps the int default of 0.
		tmp.index = 0;
		tmp.cost = 1;
		tmp.flag = 0;
		tmp.cooldown = 18000;
		nodes.add(tmp);

		//第2点
		tmp =  new ReorganizeNode(this);
		tmp.index = 1;
		tmp.cost = 5;
		tmp.flag = 0;
		tmp.cooldown = 17000;
		tmp.amount = 12;
		nodes.add(tmp);

		//第3点
		tmp =  new ReorganizeNode(this);
		tmp.index = 2;
		tmp.cost = 57;
		tmp.flag = 0;
		tmp.cooldown = 16000;
		tmp.amount = 19;
		nodes.add(tmp);
		

		//第4点
		tmp =  new ReorganizeNode(this);
		tmp.index = 3;
		tmp.cost = 150;
		tmp.flag = 0;
		tmp.cooldown = 15000;
		tmp.amount = 31;
		nodes.add(tmp);
		
		
		//第5点
		tmp =  new ReorganizeNode(this);
		tmp.index = 4;
		tmp.cost = 420;
		tmp.flag = 0;
		tmp.cooldown = 14000;
		tmp.amount = 64;
		nodes.add(tmp);
		
		//第6点
		tmp =  new ReorganizeNode(this);
		tmp.index = 5;
		// The last node's cost is 0, after costs that rise from 1 to 420.
		tmp.cost = 0;
		tmp.flag = 0;
		tmp.cooldown = 10000;
		tmp.amount = 155;
		nodes.add(tmp);
		
	}
}
