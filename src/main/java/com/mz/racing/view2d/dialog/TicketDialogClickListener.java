/*
 * Handles the ticket dialog's message button by playing the click sound and dismissing the dialog
 * passed in at construction.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class TicketDialogClickListener implements View.OnClickListener {
	final TicketDialog dialog;

	TicketDialogClickListener(final TicketDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		
		dialog.dismiss();
	}
}
