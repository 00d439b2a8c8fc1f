/*
 * Single click handler for the VIP dialog's hide, left, right and pay views. It plays the click
 * sound, compares the clicked id with each view in that order and runs the first matching dialog
 * action. It then logs the click, adding left or right when paging.
 */
package com.mz.racing.view2d.dialog;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.jpctl.debug.DebugLog;

class VipDialogClickListener implements View.OnClickListener {
	private VipDialog dialog;
	
	public VipDialogClickListener(VipDialog vipDialog) {
		this.dialog = vipDialog;
	}

	@Override
	public void onClick(View v) {
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		
		final int id = v.getId();
		String log = "Log.onClick." + id;

		if (dialog.hideVipView.getId() == id) {
			dialog.dismiss();
		} else if (dialog.leftView.getId() == id) {
			log += " , left!";
			dialog.onPrevClick(v);
		} else if (dialog.rightView.getId() == id) {
			log += " , right!";
			dialog.onNextClick(v);
		} else if (dialog.payButton.getId() == id){
			dialog.onPayClick(v);
		}

		DebugLog.log("QmTk", log);

	}
}
