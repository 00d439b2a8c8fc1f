/*
 * Handles a click on the guide dialog's background: it plays the click sound, hides the gesture
 * guide and shows the continue guide.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class ControlGuideClickListener implements View.OnClickListener {
	final GameGuideDialog owner;

	ControlGuideClickListener(GameGuideDialog owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);

		//隐藏手势操作框
		owner.findViewById(IdIds.game_guide_control_guide).setVisibility(View.INVISIBLE);
		owner.findViewById(IdIds.game_guide_control_guide).clearAnimation();
		//显示继续游戏框
		owner.showContinueGuide();
		// 点击后不可点
		v.setFocusable(false);
		// Turning off focus and clicks keeps this handler from firing again on the same view.
		v.setClickable(false);
	}
	
}
