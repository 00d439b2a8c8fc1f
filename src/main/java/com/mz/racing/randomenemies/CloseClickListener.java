/*
 * Handles the random enemies dialog's close button by playing the click sound and dismissing the
 * dialog, which cancels its countdown.
 */
package com.mz.racing.randomenemies;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class CloseClickListener implements View.OnClickListener
{

	final RandomEnemiesDialog dialog;

	CloseClickListener(RandomEnemiesDialog dialog)
	{
		this.dialog=dialog;
	}

	public void onClick(View view)
	{
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		dialog.dismiss();
	}
}
