/*
 * Click handler for the pause screen's mode buttons. It plays the click sound, then sets gravity
 * mode for the gravity button and touch mode for the touch button; any other id only plays the
 * sound.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class PauseOptionListener implements View.OnClickListener {
	final GamePauseDialogBuilder owner;

	PauseOptionListener(GamePauseDialogBuilder owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);

		if (v.getId() == IdIds.game_pause_gravity) {

			owner.setOperationMode(true);

		} else if (v.getId() == IdIds.game_pause_touch) {

			owner.setOperationMode(false);

		}
	}
}
