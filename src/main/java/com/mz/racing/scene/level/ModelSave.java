/*
 * Serializable progress record for one unlocked level: the best star count and a ranking derived
 * from stars.
 */
package com.mz.racing.scene.level;

import java.io.Serializable;

public class ModelSave implements Serializable {

	private static final long serialVersionUID = 1L;
	private int mMaxStar;
	/**
	 * Created with three slots by the index constructor; the no-argument constructor leaves it
	 * null.
	 */
	private int[] successTaskId;
	private int modelindex;
	private long time;
	/**
	 * 在这个关卡中的名次
	 */
	private int mRanking = 0;

	public ModelSave() {
		super();
		mMaxStar = 0;
	}

	public ModelSave(int modelindex) {
		super();
		this.modelindex = modelindex;
		successTaskId = new int[3];
		mMaxStar = 0;
	}

	public int getModelIndex() {
		return modelindex;
	}

	/**
	 * Keeps the highest star count up to 3, and a ranking of 4 minus stars that only ever
	 * improves; e.g. 1 star then 3 stars gives ranking 3, then 1. A ranking of 0 means nothing has
	 * been recorded yet.
	 */
	public void recordStars(int stars) {
		if (mMaxStar < stars && stars <= 3) {
			mMaxStar = stars;
		}
		int ranking = 4 - stars;
		if (mRanking == 0 || ranking < mRanking) {
			mRanking = ranking;
		}
	}

	public void setSuccessTaskIds(int[] taskIds) {
		successTaskId = taskIds;
	}

	public int getRanking() {
		return mRanking;
	}

	public void setModelIndex(int modelindex) {
		this.modelindex = modelindex;
	}

	public int getMaxStar() {
		return mMaxStar;
	}
}
