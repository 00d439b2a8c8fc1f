/*
 * Rebuilds a GameData from a Parcel: first one boolean in a one-element array, then three
 * serialized objects read in a fixed order that the writing side must match.
 */
package com.mz.racing.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mz.racing.config.Console;

class GameDataCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createGameData(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newGameDataArray(size);
	}

	public GameData createGameData(Parcel source) {
		GameData gd = new GameData();

		// The one-element array must match the array written for the enabled flag.
		boolean[] ba = new boolean[1];
		source.readBooleanArray(ba);
		gd.enabled = ba[0];
		
		gd.playerData = (PlayerData) source.readSerializable();
		gd.raceDescriptor = (RaceDescriptor) source.readSerializable();
		gd.console = (Console) source.readSerializable();
		
		return gd;
	}

	public GameData[] newGameDataArray(int size) {
		return new GameData[size];
	}
}
