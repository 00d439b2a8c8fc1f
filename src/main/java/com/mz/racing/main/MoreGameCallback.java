/*
 * Callback passed to Fee.showMoreGame by the main page; its onMoreGame does nothing.
 */
package com.mz.racing.main;

import com.mz.fee.Fee;

class MoreGameCallback implements Fee.MoreGameCallBack {
	final MainPage mainPage;

	MoreGameCallback(MainPage page) {
		mainPage = page;
	}

	@Override
	public void onMoreGame() {
	}
}
