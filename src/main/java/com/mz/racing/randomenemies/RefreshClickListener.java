/*
 * Handles the refresh button by playing the click sound and asking the dialog to regenerate
 * enemies and rewards, which charges gold unless it is the first generation.
 */
package com.mz.racing.randomenemies;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class RefreshClickListener implements View.OnClickListener
{
	final RandomEnemiesDialog dialog;

	RefreshClickListener(RandomEnemiesDialog dialog)
	{
		this.dialog=dialog;
	}

	public void onClick(View view)
	{
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		dialog.refresh();

	}

}
