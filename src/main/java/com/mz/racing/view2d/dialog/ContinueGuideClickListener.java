/*
 * Handles a click on the guide dialog's continue button. It hides the continue guide, records
 * guide progress 206 and saves it, then sends a pause message and dismisses the dialog. Finally it
 * schedules ContinueDelayTask to run 1000 ms later.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.GameLauncher;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 继续游戏的监听事件
 *
 */
class ContinueGuideClickListener implements View.OnClickListener {
	final GameGuideDialog owner;

	ContinueGuideClickListener(GameGuideDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		GameInterface.getInstance().getRaceActivity().setBackPress(true);
		// The back-press flag is set first. If the continue guide view is not found, the rest is
		// skipped, including the sound.
		if (owner.findViewById(IdIds.game_guide_continue_guide) != null) {
			SoundManager.getInstance().playSound(RawRes.voice_btn_click);

			// 隐藏操作框
			owner.findViewById(IdIds.game_guide_continue_guide).setVisibility(
					View.INVISIBLE);
			owner.findViewById(IdIds.game_guide_continue_guide).clearAnimation();

            PlayerInfo.getInstance().mGuideProgress = 206;
            Init.save(GameInterface.getInstance().getRaceActivity());
           
			GameLauncher.sendPauseMessage();
			//关闭对话框，1秒后发送下一步引导
			owner.dismiss();
			GameViewManager.getInstance().handler.postDelayed(new ContinueDelayTask(this), 1000L);
		}
	}
	
}
