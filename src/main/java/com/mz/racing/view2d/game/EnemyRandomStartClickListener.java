/*
 * Click handler that re-rolls the player's random-enemy flag, plays the button click sound and
 * then posts message 3200 to the engine handler.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.util.EngineHelper;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.b.text.RawRes;

class EnemyRandomStartClickListener implements View.OnClickListener {

	final FinishView owner;
	EnemyRandomStartClickListener(FinishView view)
	{
		owner = view;
	}

	@Override
	public void onClick(View arg0) {
		PlayerInfo.getInstance().mIsRandomEnimes = Util.refreshRandomEnemyFlag();
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		EngineHelper.handler.sendEmptyMessage(3200);
	}

}
