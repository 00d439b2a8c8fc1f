/*
 * Holds one racer's index, car id, score, speed, style and name, all set once by the constructor.
 * Getters expose the score, style, index, car id and speed, and there are no setters.
 */
package com.mz.racing.view2d.game;

public class RacerStats
{
	/**
	 * 分数
	 */
	private int score;

	/**
	 * 车的风格
	 */
	private int style;
	
	/**
	 * 坐标
	 */
	private int index;

	/**
	 * 车的id
	 */
	private int carId;
	
	/**
	 * 车的速度
	 */
	private double speed;
	
	/**
	 * 车选手名字
	 */
	private String name;

	/**
	 * The argument order differs from the field order. Score and style are both int, so swapping
	 * them still compiles.
	 */
	public RacerStats(int index, int carId, int score, double speed, int style,String name)
	{
		this.index = index;
		this.carId = carId;
		this.score = score;
		this.speed = speed;
		this.style = style;
		this.name = name;
	}

	public int getScore()
	{
		return score;
	}

	public int getStyle()
	{
		return style;
	}

	public int getIndex()
	{
		return index;
	}
	
	public int getCarId()
	{
		return carId;
	}
	
	public double getSpeed()
	{
		return speed;
	}

}
