/*
 * An accelerator buff that adds nothing beyond AiRule-free id, start time and factor.
 */
package com.mz.racing.play.buff;

//齿轮装备：整场持续的加速
public class GearData extends AcceleratorData
{
	public GearData(int id, long startTime, float factor)
	{
		super(id, startTime, factor);
	}
}
