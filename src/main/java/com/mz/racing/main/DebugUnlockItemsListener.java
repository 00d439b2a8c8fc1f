/*
 * Click handler that clears the lock on every item definition in PlayerInfo, then saves once
 * through Init.save with the main activity.
 */
package com.mz.racing.main;

import android.view.View;

import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 调试菜单：解锁全部道具
 */
class DebugUnlockItemsListener implements View.OnClickListener {

	DebugUnlockItemsListener(MainPage page) {
	}

	@Override
	public void onClick(View v) {
		for (ItemDefine itemDefine : PlayerInfo.getInfo().itemDefines) {
			itemDefine.setLock(false);
		}
		Init.save(GameInterface.getInstance().getMainActivity());
	}
}
