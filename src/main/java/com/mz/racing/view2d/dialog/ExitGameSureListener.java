/*
 * Click handler for the exit dialog's confirm button: plays the click sound, asks the activity to
 * exit the game, then dismisses the dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.MainActivity;

class ExitGameSureListener implements View.OnClickListener {
	final ExitGameDialog dialog;
	final private Activity activity;

	ExitGameSureListener(final ExitGameDialog dialog, 
			final Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The stored activity must be a MainActivity, or the cast on the next line throws
		// ClassCastException.
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		
		((MainActivity)activity).onExitGame();
		dialog.dismiss();
	}
}
