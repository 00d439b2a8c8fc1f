package com.mz.racing.play.data;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.play.Race;

/**
 * 比赛运行时数据：启动时读入的配置（GameDataLoader），以及本场比赛的玩家数据与比赛信息
 */
public class GameDataManager {
	/** config.xml的内容，由GameDataLoader.load读入 */
	static GameConfig config;

	private static GameDataManager instance;

	private GameData gameData;
	private RaceInfo raceInfo;
	private Race race;

	private GameDataManager(GameData gameData) {
		this.gameData = gameData;
		raceInfo = new RaceInfo(gameData.getRaceDescriptor());
	}

	/**
	 * Called by RaceActivity with the GameData from its intent; replaces any earlier race's data.
	 */
	public static void init(RaceActivity activity, GameData gameData) {
		instance = new GameDataManager(gameData);
	}

	public static GameDataManager getInstance() {
		return instance;
	}

	public static ControlConfig getControlConfig() {
		return config.getControl();
	}

	/** 全部车辆属性 */
	public static CarSet getCarData() {
		return config.getCarSet();
	}

	/** 全部车手外观 */
	public static ItemArray getSkinTable() {
		return config.getPersonSet();
	}

	public GameConfig getConfig() {
		return config;
	}

	public CameraSet getCameras() {
		return config.getCameraSet();
	}

	public PlayerData getPlayerData() {
		return gameData.getPlayerData();
	}

	public RaceInfo getRaceInfo() {
		return raceInfo;
	}

	public void setRace(Race race) {
		this.race = race;
	}

	/**
	 * Drops this race's data; the config read at start-up stays.
	 */
	public void release() {
		race = null;
		instance = null;
	}
}
