/*
 * Builds the six-node explosive-expert branch in its constructor. Each node gets this branch, an
 * index, a cost, a flag of 0 and a delay that rises from 500 to 4000. Every node after the first
 * also gets an amount.
 */
package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 * 炸药专家,共6个点
 *
 */
public class ExplosiveExpertBranch extends SkillBranch {
	public ExplosiveExpertBranch(){
		buildNodes();
	}
	
	@Override
	public String getName() {
		return "炸药专家";
	}
	
	
	private void buildNodes(){
		ExplosiveExpertNode tmp;
		// A fresh list is assigned and filled in index order, so position i holds the node with
		// index i.
		nodes = new ArrayList<SkillNode>();
		
		//第1点
		tmp =  new ExplosiveExpertNode(this);
		// No amount is set here, so the first node's amount stays at the SkillNode default of 0.
		tmp.index = 0;
		tmp.cost = 10;
		tmp.flag = 0;
		tmp.delay = 500;
		nodes.add(tmp);

		//第2点
		tmp =  new ExplosiveExpertNode(this);
		tmp.index = 1;
		tmp.cost = 27;
		tmp.flag = 0;
		tmp.delay = 1000;
		tmp.amount = 8;
		nodes.add(tmp);

		//第3点
		tmp =  new ExplosiveExpertNode(this);
		tmp.index = 2;
		tmp.cost = 35;
		tmp.flag = 0;
		tmp.delay = 1500;
		tmp.amount = 19;
		nodes.add(tmp);
		

		//第4点
		tmp =  new ExplosiveExpertNode(this);
		tmp.index = 3;
		tmp.cost = 67;
		tmp.flag = 0;
		tmp.delay = 2000;
		tmp.amount = 22;
		nodes.add(tmp);
		
		
		//第5点
		tmp =  new ExplosiveExpertNode(this);
		tmp.index = 4;
		tmp.cost = 223;
		tmp.flag = 0;
		tmp.delay = 2500;
		tmp.amount = 41;
		nodes.add(tmp);
		
		//第6点
		tmp =  new ExplosiveExpertNode(this);
		tmp.index = 5;
		// The final node's cost is 0, after costs that climb from 10 to 223.
		tmp.cost = 0;
		tmp.flag = 0;
		tmp.delay = 4000;
		tmp.amount = 110;
		nodes.add(tmp);
		
	}
}
