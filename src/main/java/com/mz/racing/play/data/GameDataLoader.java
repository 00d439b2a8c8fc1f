package com.mz.racing.play.data;

import android.content.Context;

/**
 * 启动时创建游戏数据：读取config/config.xml
 */
public class GameDataLoader {

	/**
	 * Init's car data list must be loaded first, because GameConfig reads it per car.
	 */
	public static void load(Context context) {
		GameDataManager.config = new GameConfig(context);
	}
}
