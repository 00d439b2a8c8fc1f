/*
 * Opens the contents dialog for a tapped pack image, unless LuckPage.dialogShown is already set:
 * the tag gives the pack type, and that type's options table becomes the dialog rows.
 */
package com.mz.racing.view2d.luck;

import android.view.View;

import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;

class ItemClickListener implements View.OnClickListener {
	final LuckPage page;

	ItemClickListener(LuckPage page) {
		this.page = page;
	}

	@Override
	public void onClick(final View v) {
		if (!LuckPage.dialogShown) {
			final int type = Integer.parseInt(v.getTag().toString());
			SoundManager.getInstance().playSound(RawRes.voice_btn_click);
			page.showPurchaseDialog(LuckPage.toMapList(LuckPage.getOptionsByType(type)), type);
		}
	}

}
