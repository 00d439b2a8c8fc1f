/*
 * Builds the six-node demolition-expert branch in its constructor. Each node pairs a cost and
 * amount with an interval that falls from 25000 to 15000 as the index rises, and keeps a reference
 * back to this branch.
 */
package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 * 布雷专家技能分支，包含6个技能树节点
 *
 */
public class DemolitionExpertBranch extends SkillBranch {
	public DemolitionExpertBranch(){
		buildNodes();
	}
	
	/**分支名称*/
	@Override
	public String getName() {		
		return "布雷专家";
	}
	
	/**
	 * 构建6个技能分支上的节点
	 */
	private void buildNodes(){
		DemolitionExpertNode tmp;
		// A fresh list is assigned and filled in index order, so position i in nodes holds the
		// node whose index is i.
		nodes = new ArrayList<SkillNode>();
		
		//第1点
		tmp =  new DemolitionExpertNode(this);
		// The first node sets no amount, so it keeps the int default of 0.
		tmp.index = 0;
		tmp.cost = 1;
		tmp.flag = 0;
		tmp.interval = 25000;
		nodes.add(tmp);

		//第2点
		tmp =  new DemolitionExpertNode(this);
		tmp.index = 1;
		tmp.cost = 2;
		tmp.flag = 0;
		tmp.interval = 24000;
		tmp.amount = 4;
		nodes.add(tmp);

		//第3点
		tmp =  new DemolitionExpertNode(this);
		tmp.index = 2;
		tmp.cost = 75;
		tmp.flag = 0;
		tmp.interval = 22000;
		tmp.amount = 24;
		nodes.add(tmp);
		

		//第4点
		tmp =  new DemolitionExpertNode(this);
		tmp.index = 3;
		tmp.cost = 170;
		tmp.flag = 0;
		tmp.interval = 20000;
		tmp.amount = 31;
		nodes.add(tmp);
		
		
		//第5点
		tmp =  new DemolitionExpertNode(this);
		tmp.index = 4;
		tmp.cost = 575;
		tmp.flag = 0;
		tmp.interval = 19000;
		tmp.amount = 59;
		nodes.add(tmp);
		
		//第6点
		tmp =  new DemolitionExpertNode(this);
		tmp.index = 5;
		// The last node's cost is 0, while the costs before it rise from 1 to 575.
		tmp.cost = 0;
		tmp.flag = 0;
		tmp.interval = 15000;
		tmp.amount = 165;
		nodes.add(tmp);
	}

}
