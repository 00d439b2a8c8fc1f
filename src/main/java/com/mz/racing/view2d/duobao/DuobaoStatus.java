package com.mz.racing.view2d.duobao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable snapshot of the duobao page state. Everything it holds, including the GoodsInfo
 * elements, must be serializable at runtime. Changing serialVersionUID makes instances serialized
 * earlier unreadable.
 */
public class DuobaoStatus implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<GoodsInfo> currentGoods;
	
	private ArrayList<Integer> chooseIndex;
	
	private boolean[] choosed;
	
	/**
	 * 刷新时间
	 */
	private long refreshTimeLeft;
	
	private int prizeTimes;
	
	private int refreshTimes;
	
	/**
	 * Stays 0 until setCurSysTime is called.
	 */
	private long curSysTime = 0l;
	

	/**
	 * @return the prizeTimes
	 */
	public int getPrizeTimes() {
		return prizeTimes;
	}

	/**
	 * @param prizeTimes the prizeTimes to set
	 */
	public void setPrizeTimes(int prizeTimes) {
		this.prizeTimes = prizeTimes;
	}

	/**
	 * @param refreshTimeLeft the refreshTimeLeft to set
	 */
	public void setRefreshTimeLeft(long refreshTimeLeft) {
		this.refreshTimeLeft = refreshTimeLeft;
	}

	/**
	 * @param chooseIndex the chooseIndex to set
	 */
	public void setChooseIndex(ArrayList<Integer> chooseIndex) {
		// Setters store the given list or array itself, and getters hand back that same object, so
		// changes made by a caller change this status.
		this.chooseIndex = chooseIndex;
	}

	/**
	 * @param currentGoods the currentGoods to set
	 */
	public void setCurrentGoods(List<GoodsInfo> currentGoods) {
		this.currentGoods = currentGoods;
	}

	/**
	 * @param choosed the choosed to set
	 */
	public void setChoosed(boolean[] choosed) {
		this.choosed = choosed;
	}

	/**
	 * @return the refreshTimes
	 */
	public int getRefreshTimes() {
		return refreshTimes;
	}

	/**
	 * @param refreshTimes the refreshTimes to set
	 */
	public void setRefreshTimes(int refreshTimes) {
		this.refreshTimes = refreshTimes;
	}

	/**
	 * @param curSysTime the curSysTime to set
	 */
	public void setCurSysTime(long curSysTime) {
		this.curSysTime = curSysTime;
	}

	/**
	 * @return the refreshTimeLeft
	 */
	public long getRefreshTimeLeft() {
		return refreshTimeLeft;
	}

	/**
	 * @return the currentGoods
	 */
	public List<GoodsInfo> getCurrentGoods() {
		return currentGoods;
	}

	/**
	 * @return the choosed
	 */
	public boolean[] getChoosed() {
		return choosed;
	}

	/**
	 * @return the chooseIndex
	 */
	public ArrayList<Integer> getChooseIndex() {
		return chooseIndex;
	}
	
	/**
	 * @return the curSysTime
	 */
	public long getCurSysTime() {
		return curSysTime;
	}
	
	
}
