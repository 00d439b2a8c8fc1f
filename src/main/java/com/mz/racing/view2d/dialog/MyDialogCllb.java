/*
 * Dialog built on BaseDialog with a null context. Its dismiss clears the LuckPage and StorePage
 * dialog flags and sets LuckPage.needsRefresh, and back press plays the click sound before
 * dismissing.
 */
package com.mz.racing.view2d.dialog;

import android.view.LayoutInflater;

import com.mz.jpctl.sound.SoundManager;
import com.mz.b.text.RawRes;
import com.mz.racing.view2d.luck.LuckPage;
import com.mz.racing.view2d.store.StorePage;

public class MyDialogCllb extends BaseDialog {

	public enum GoodsType {
		NONE, NEWBIE, GOLD25, GOLD50, ROSE, TONY, RELIVE, CAR7, ITEM, GETALL;
	}

	@Override
	protected void initContent(LayoutInflater inflater) {

	}

	protected MyDialogCllb() {
		super(null);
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
		// Going through dismiss means the flags are also reset when back is pressed.
		dismiss();
	}
}
