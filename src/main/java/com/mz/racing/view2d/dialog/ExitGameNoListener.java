/*
 * Click handler for the exit dialog's no button: plays the click sound and dismisses the dialog,
 * so the game keeps running.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class ExitGameNoListener implements View.OnClickListener {
	final ExitGameDialog dialog;

	ExitGameNoListener(final ExitGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		
		dialog.dismiss();
	}
}
