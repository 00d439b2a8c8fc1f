/*
 * A plain holder for one prize's numbers and image resource id, filled through its setters when
 * the prize is built from the goods table. Being Serializable, it can be written and read back as
 * part of the saved status object.
 */
package com.mz.racing.view2d.duobao;

import java.io.Serializable;

/**
 * One prize of the prize wheel, from a row of DuobaoConfig.goodsTable. Kept in the saved
 * DuobaoStatus.
 */
public class GoodsInfo implements Serializable {
	/**
	 * A fixed serialVersionUID means Java serialization checks this number instead of one computed
	 * from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int count;
	private int level;
	private int weight;
	private int imageRes;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getImageRes() {
		return imageRes;
	}

	public void setImageRes(int imageRes) {
		this.imageRes = imageRes;
	}
}
