/*
 * Bundles the race setup passed between Activities: the player's car, character and skill tree,
 * the race descriptor, an enabled flag and the console. createRace builds it from the PlayerInfo
 * singleton. writeToParcel writes the flag and then three Serializable objects in a fixed order,
 * so whatever reads the Parcel back must read them in that same order.
 */
package com.mz.racing.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mz.racing.config.Console;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

/**
 * 游戏数据，在各个Activity之间传递
 */
public class GameData implements Parcelable {

	/**
	 * Android requires this static CREATOR field to rebuild a Parcelable from a Parcel.
	 */
	public static final Creator<GameData> CREATOR = new GameDataCreator();

	/** 描述符 */
	RaceDescriptor raceDescriptor;
	/** 玩家角色属性 */
	PlayerData playerData;
	/** 是否启用 */
	boolean enabled = true;
	/** 控制台 */
	Console console;

	/** 构造函数 */
	GameData() {

	}

	/**
	 * 构建比赛数据
	 * 
	 * @param raceMode
	 *            比赛模式
	 * @param param
	 *            附加参数，首个值为玩法类型
	 * @return 比赛数据
	 */
	public static GameData createRace(RaceDescriptor.RaceMode raceMode, int... param) {
		GameData gameData = new GameData();
		PlayerData playerData = new PlayerData();

		// Car, character and skill tree all come from the current PlayerInfo, so call this after
		// the player's choices have been stored there.
		EquipCarInfo carinfo = new EquipCarInfo(PlayerInfo.getInstance().CAR_ID,
				Util.isReserved(PlayerInfo.getInstance().CAR_ID));

		playerData.setCarInfo(carinfo);
		playerData.setPersonInfo(new EquipPersonInfo(PlayerInfo.getInstance().PERSON_ID));
		playerData.setSkillTree(PlayerInfo.getInstance().skillTree);

		gameData.setPlayerData(playerData);

		int cupIndex = PlayerInfo.getInstance().MAP_ID;
		int raceIndex = PlayerInfo.getInstance().MAP_ID_INDEX;

		RaceDescriptor raceDescriptor = new RaceDescriptor();
		raceDescriptor.cupIndex = cupIndex;
		raceDescriptor.raceIndex = raceIndex;
		raceDescriptor.mode = raceMode;
		// Only param[0] is used, as the play type; extra values are ignored, and with no params
		// mulitType keeps its default of 0.
		if (param != null && param.length > 0) {
			raceDescriptor.mulitType = param[0];
		}
		gameData.setRaceDescriptor(raceDescriptor);

		// The enabled flag is copied from PlayerInfo.mGoldGuide.
		gameData.setEnabled(PlayerInfo.getInstance().mGoldGuide);

		gameData.setConsole(Console.getInstance());

		return gameData;
	}

	public Console getConsole() {
		return console;
	}

	public void setConsole(Console console) {
		this.console = console;
	}

	public void setPlayerData(PlayerData playerData) {
		this.playerData = playerData;
	}

	public void setRaceDescriptor(RaceDescriptor raceDescriptor) {
		this.raceDescriptor = raceDescriptor;
	}

	public void setEnabled(boolean enable) {
		enabled = enable;
	}

	public PlayerData getPlayerData() {
		return playerData;
	}

	public RaceDescriptor getRaceDescriptor() {
		return raceDescriptor;
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 是否启用
		boolean[] states = new boolean[1];
		{
			// The single flag goes out as a one-element boolean array, so the reader must read an
			// array to get it back.
			states[0] = enabled;
		}
		dest.writeBooleanArray(states);
		// 将角色的属性
		dest.writeSerializable(playerData);
		// 将赛道的描述
		dest.writeSerializable(raceDescriptor);
		// The console is written last, after the player data and the race descriptor; changing
		// this order would make the reader pick up the wrong objects.
		dest.writeSerializable(console);
	}
}
