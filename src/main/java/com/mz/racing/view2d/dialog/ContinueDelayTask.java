/*
 * Runnable posted by the continue-guide click, which one second later sends code 23 with argument
 * 207 to the game view handler and clears the guide-in-progress flag.
 */
package com.mz.racing.view2d.dialog;

import android.os.Message;

import com.mz.racing.play.PlayerCar;
import com.mz.racing.view2d.game.GameViewManager;

class ContinueDelayTask implements Runnable{
	final ContinueGuideClickListener owner;

	ContinueDelayTask(ContinueGuideClickListener owner) {
		this.owner = owner;
	}

	public void run() {
		//发送下一步引导消息
		Message msg = Message.obtain();
		msg.what = 23;
		msg.arg1 = 207;
		GameViewManager.getInstance().handler.sendMessage(msg);
		//引导显示结束
		PlayerCar.mShowGuideProgressing = false;
	}
}
