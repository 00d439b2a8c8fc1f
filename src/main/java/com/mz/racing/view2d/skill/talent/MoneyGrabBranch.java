/*
 * Builds six money-grab nodes in the constructor. Their chance climbs by 0.1 from 0.0 to 0.5 and
 * their reward from 0 to 100000. Unlike the other six-node branches, these nodes are built without
 * a reference back to the branch.
 */
package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 * 抢钱专家,技能树上6个节点
 *
 */
public class MoneyGrabBranch extends SkillBranch {
	public MoneyGrabBranch(){
		buildNodes();
	}
	
	@Override
	public String getName() {
		return "抢钱专家";
	}
	
	private void buildNodes(){
		MoneyGrabNode tmp;
		// A fresh list is assigned and filled in index order, so position i holds the node with
		// index i.
		nodes = new ArrayList<SkillNode>();
		
		//第1点
		tmp =  new MoneyGrabNode();
		// The first node has chance 0, reward 0 and no amount set, so its amount stays 0.
		tmp.index = 0;
		tmp.cost = 5;
		tmp.flag = 0;
		tmp.chance = 0.0f;
		tmp.reward = 0;
		nodes.add(tmp);

		//第2点
		tmp =  new MoneyGrabNode();
		tmp.index = 1;
		tmp.cost = 17;
		tmp.flag = 0;
		tmp.chance = 0.1f;
		tmp.reward = 1000;
		tmp.amount = 16;
		nodes.add(tmp);

		//第3点
		tmp =  new MoneyGrabNode();
		tmp.index = 2;
		tmp.cost = 42;
		tmp.flag = 0;
		tmp.chance = 0.2f;
		tmp.reward = 5000;
		tmp.amount = 22;
		nodes.add(tmp);
		

		//第4点
		tmp =  new MoneyGrabNode();
		tmp.index = 3;
		tmp.cost = 86;
		tmp.flag = 0;
		tmp.chance = 0.3f;
		tmp.reward = 10000;
		tmp.amount = 41;
		nodes.add(tmp);
		
		
		//第5点
		tmp =  new MoneyGrabNode();
		tmp.index = 4;
		tmp.cost = 212;
		tmp.flag = 0;
		tmp.chance = 0.4f;
		tmp.reward = 15000;
		tmp.amount = 72;
		nodes.add(tmp);
		
		//第6点
		tmp =  new MoneyGrabNode();
		tmp.index = 5;
		// The last node's cost is 0, after costs that rise from 5 to 212.
		tmp.cost = 0;
		tmp.flag = 0;
		tmp.chance = 0.5f;
		tmp.reward = 100000;
		tmp.amount = 149;
		nodes.add(tmp);
		
	}

}
