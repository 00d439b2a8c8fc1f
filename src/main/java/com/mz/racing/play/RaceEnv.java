/*
 * Plain configuration record read by Race and RaceData. Its resource names feed RaceData's file
 * paths, type selects the race mode, and lensFlare decides whether a lens flare is created.
 */
package com.mz.racing.play;

/**
 * 场景环境信息，用于Race创建场景所需的配置信息
 * 
 *
 * 
 */
public class RaceEnv {

	public boolean autoStart = false;// 自动开始加速
	public Race.RaceType type;// 类型
	public String modelName;// 地图模型资源名字
	public String textureName;// 地图材质资源名字
	public String levelName;// 关卡名字
	public String label = "";// Race上可以显示这个比赛的名称
	public String title;// 关卡的标题
	public int lapCount;// 规定圈数
	public long seed;// 随机种子
	public float slowFactor;// 道具全局减速因子
	public String carName;// 车辆名称
	public String roadShareName;
	public String bossName;		// boss名称
	public boolean lensFlare = true;
	public boolean rainy = false;
	public boolean nightMode = false;
	public boolean snowy = false;
	public boolean shadows = true;
	public boolean foggy = false;
	public int timeLimit;// 时间限制 对于时间比赛模式

	/**
	 * Returns one packed colour for the string "night" and another for any other value, including
	 * null.
	 */
	public static int getSkyColor(String skyMode) {
		if ( "night".equals(skyMode)) return 0x161C3B00;
		return 0x21398900;
	}
}
