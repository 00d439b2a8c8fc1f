/*
 * Trigger that the main page passes to ConversationSystem.start when a new game begins. When it
 * fires, it sets up and launches a fixed single-player race and then closes the main activity.
 */
package com.mz.racing.main;

import com.mz.racing.play.data.RaceDescriptor;
import com.mz.jpctl.event.TriggerListener;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.EquipItemInfo.EquipItem;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.config.ItemDefaults;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

/*package*/ class RaceStartCallback extends TriggerListener {
	final MainPage mainPage;

	RaceStartCallback(MainPage page, Object obj) {
		super(obj);
		mainPage = page;
	}

	@Override
	public void onTriggered(Object data) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onTriggered(data);
		
		PlayerInfo.getInfo().PERSON_ID = 0;
		// The new game always uses person 0 and car 7, whatever was selected before.
		PlayerInfo.getInfo().CAR_ID = 7;
		
		// A SINGLE race is built with an empty int array, and the claw, thunder and gear default
		// items are equipped, each flagged true.
		GameData gameData = GameData.createRace(RaceDescriptor.RaceMode.SINGLE, new int[0]);
		ArrayList<EquipItemInfo.EquipItem> eitems = new ArrayList<EquipItemInfo.EquipItem>();
		eitems.add(new EquipItemInfo.EquipItem(ItemDefaults.clawItem, true));
		eitems.add(new EquipItemInfo.EquipItem(ItemDefaults.thunderItem, true));
		eitems.add(new EquipItemInfo.EquipItem(ItemDefaults.gearItem, true));
		gameData.getPlayerData().setItemInfo(new EquipItemInfo(eitems));
		// Before launching, the game is marked paused, then the activity prepares its release and
		// finishes. GameLauncher.startGame then receives that activity together with the race
		// data.
		GameInterface.getInstance().setPaused(true);
		activity.prepareRelease();
		activity.finish();
		GameLauncher.startGame(activity, gameData);
	}
}
