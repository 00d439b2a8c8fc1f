/*
 * Handles the update dialog's button. It opens the configured update URL in a viewing activity and
 * then ends the app.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mz.advertisement.AdGoogle;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class UpdateClickListener implements View.OnClickListener {
	final UpdateDialog dialog;
	final private Activity activity;

	UpdateClickListener(final UpdateDialog dialog, final Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
		
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(AdGoogle.config.updateUrl)); 
		// Order matters here. The view intent is started first, then the dialog is dismissed and
		// the activity finished. System.exit(0) then ends the whole process, so nothing after it
		// runs.
		activity.startActivity(intent);
		dialog.dismiss();
		activity.finish();//finish当前activity
		System.exit(0);
	}
}
