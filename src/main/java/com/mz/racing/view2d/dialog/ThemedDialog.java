/*
 * Dialog in the mydialog style that sets StorePage.isDialogShowing when constructed. On dismiss it
 * clears that flag and LuckPage.dialogShown, and sets LuckPage.needsRefresh.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.jpctl.sound.SoundManager;
import com.mz.b.text.RawRes;
import com.mz.b.text.StyleRes;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.store.StorePage;

public class ThemedDialog extends BaseDialog {

	public ThemedDialog(Activity context) {
		super(context, StyleRes.mydialog);
		// The flag is set at construction rather than at show, so it stays true from creation
		// until dismiss runs.
		StorePage.isDialogShowing = true;
	}

	@Override
	protected void initContent(LayoutInflater inflater) {

	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		LuckPage.dialogShown = false;
		// 重置标识
		LuckPage.needsRefresh = true;
		
		//更正当前标识
		StorePage.isDialogShowing = false;
	}
	/**
	 * 监听返回按钮
	 */
	@Override
	public void onBackPressed() {
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		dismiss();
	}
}
