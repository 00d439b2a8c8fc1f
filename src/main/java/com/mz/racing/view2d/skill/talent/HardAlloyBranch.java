/*
 * Builds the six-node hard-alloy branch in its constructor. Each node pairs a cost and amount with
 * a delay that rises from 1000 to 6000, and keeps a reference to this branch.
 */
package com.mz.racing.view2d.skill.talent;

import java.util.ArrayList;

/**
 * 高硬合金，包括技能图上6个点
 * 
 *
 */
public class HardAlloyBranch extends SkillBranch {
	public HardAlloyBranch(){
		buildNodes();
	}
	
	@Override
	public String getName() {
		return "高硬合金";
	}
	
	private void buildNodes(){
		HardAlloyNode tmp;
		// A fresh list is assigned and filled in index order, so nodes.get(i).index equals i.
		nodes = new ArrayList<SkillNode>();
		
		//第1点
		tmp =  new HardAlloyNode(this);
		// The first node sets no amount, so it keeps the int default of 0.
		tmp.index = 0;
		tmp.cost = 11;
		tmp.flag = 0;
		tmp.delay = 1000;
		nodes.add(tmp);

		//第2点
		tmp =  new HardAlloyNode(this);
		tmp.index = 1;
		tmp.cost = 26;
		tmp.flag = 0;
		tmp.delay = 2000;
		tmp.amount = 5;
		nodes.add(tmp);

		//第3点
		tmp =  new HardAlloyNode(this);
		tmp.index = 2;
		tmp.cost = 31;
		tmp.flag = 0;
		tmp.delay = 3000;
		tmp.amount = 10;
		nodes.add(tmp);
		

		//第4点
		tmp =  new HardAlloyNode(this);
		tmp.index = 3;
		tmp.cost = 127;
		tmp.flag = 0;
		tmp.delay = 3500;
		tmp.amount = 23;
		nodes.add(tmp);
		
		
		//第5点
		tmp =  new HardAlloyNode(this);
		tmp.index = 4;
		tmp.cost = 350;
		tmp.flag = 0;
		tmp.delay = 4000;
		tmp.amount = 72;
		nodes.add(tmp);
		
		//第6点
		tmp =  new HardAlloyNode(this);
		tmp.index = 5;
		// The last node's cost is 0, after costs that climb from 11 to 350.
		tmp.cost = 0;
		tmp.flag = 0;
		tmp.delay = 6000;
		tmp.amount = 110;
		nodes.add(tmp);
		
	}
}
