/*
 * Handles the confirm button by playing the click sound, dismissing the dialog so its countdown is
 * cancelled, and then starting the random enemy race.
 */
package com.mz.racing.randomenemies;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class ConfirmClickListener implements View.OnClickListener
{
	final RandomEnemiesDialog dialog;

	ConfirmClickListener(RandomEnemiesDialog dialog)
	{
		this.dialog=dialog;
	}

	public void onClick(View view)
	{
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		dialog.dismiss();
		dialog.confirmAndEnter();

	}
}
