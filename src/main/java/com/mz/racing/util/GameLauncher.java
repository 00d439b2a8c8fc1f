/*
 * Starts the race activity and sends control messages to the engine. startGame saves player
 * progress, sets the ambient colour from the sky type and picks the same-process or new-process
 * race activity from the console setting. It then releases garage resources, resets Res and starts
 * the activity with the game data attached. The send methods post numbered messages to
 * EngineHelper.handler and skip silently while it is null. The notify methods call the "Moto_V11"
 * component from GameRegistry directly on the caller's thread.
 */
package com.mz.racing.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mz.baseutils.Logger;
import com.mz.jpctl.framework.GameRegistry;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.activity.RaceActivityWithNewProcess;
import com.mz.racing.config.Console;
import com.mz.racing.play.RaceLoader;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.item.ItemUse;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class GameLauncher {
	public static void startGame(Activity activity, GameData gameData) {
		Intent intent;
		
		PlayerInfo.Info activeAccount = PlayerInfo.getInfo();
		// The car is looked up by the account's CAR_ID, so the account must already hold a valid
		// car id.
		PlayerInfo.Info.CarInfo activeCar = PlayerInfo.getInfo().getCarInfo(activeAccount.CAR_ID);
		// Unlocks the active car before the progress is saved for the race.
		if(Util.isCarAvailable(activeAccount.CAR_ID)){
			activeCar.setLocked(false);
		}
		Init.save(activity.getApplicationContext());
		
		GameRegistry.setAmbientColor(RaceLoader.getSkyType(activity.getApplicationContext()));

		// Only the target activity class differs between the two branches; the extras and flags
		// are the same.
		if (Console.getInstance().isRunGameInNewProcess()) {
			// 显示在新进程里
			intent = new Intent(activity.getApplicationContext(), RaceActivityWithNewProcess.class);
			Logger.log("在新进程中启动游戏！");
		} else {
			// 显示在原进程里
			intent = new Intent(activity.getApplicationContext(), RaceActivity.class);
			Logger.log("在老进程中启动游戏！");
		}

		// Garage resources are released and Res is reset only after the save and the sky lookup
		// have used the context, and before the race activity starts.
		Util.releaseGarageResources(activity);
		Res.reset();

		intent.putExtra("gameData", gameData);

		//FLAG_ACTIVITY_CLEAR_TOP：如果intent指定的Activity在目前栈中已经存在，
		//则该Activity上面的所有Activity都会销毁。

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

	}

	/**
	 * Uses code 3400 with arg1 0; Message.obtain reuses pooled messages instead of allocating each
	 * time.
	 */
	public static void sendResetMessage() {
		if (EngineHelper.handler != null) {
			Message message = Message.obtain();
			message.what = 3400;
			message.arg1 = 0;
			EngineHelper.handler.sendMessage(message);
		}
	}
	
	/**
	 * Same code 3400 and arg1 0 as sendResetMessage, but it also carries arg2 3, so the receiver
	 * can tell the two apart.
	 */
	public static void sendResetMessageWithArg() {
		if (EngineHelper.handler != null) {
			Message message = Message.obtain();
			message.what = 3400;
			message.arg1 = 0;
			message.arg2 = 3;
			EngineHelper.handler.sendMessage(message);
		}
	}

	/**
	 * Code 3401 carries no arguments.
	 */
	public static void sendPauseMessage() {
		if (EngineHelper.handler != null) {
			Message message = Message.obtain();
			message.what = 3401;
			EngineHelper.handler.sendMessage(message);
		}
	}

	/**
	 * Uses handleMessages with a null array, while notifyInt and notifyObject use the
	 * single-object handleMessage.
	 */
	public static void notifyClear() {
		GameRegistry.getGameComponents("Moto_V11").handleMessages(
				3501, null);
	}

	public static void notifyItem(ItemUse item) {
		notifyObject(4000, item);
	}

	public static void notifyStop() {
		GameRegistry.getGameComponents("Moto_V11").handleMessages(
				3504, null);
	}

	/**
	 * The int is boxed into an Integer and sent as message 3500.
	 */
	public static void notifyInt(int i) {
		GameRegistry.getGameComponents("Moto_V11").handleMessage(
				3500, Integer.valueOf(i));
	}

	public static void notifyObject(int msg, Object o) {
		GameRegistry.getGameComponents("Moto_V11").handleMessage(
				msg, o);
	}
	
	public static void notifyObjects(int msg, Object[] o) {
		GameRegistry.getGameComponents("Moto_V11").handleMessages(
				msg, o);
	}
}
