/*
 * Switches the main activity straight to the duobao page, presses start once, and checks the saved
 * state: one cell revealed and one chosen index.
 */
package com.mz.racing.view2d.duobao;

import static org.junit.Assert.assertEquals;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuobaoPageTest {

	@Test
	public void aSpinRevealsOnePrizeAndKeepsTheBoard() throws Exception {
		MenuDriver menu = new MenuDriver();
		MainActivity activity = menu.activity;
		activity.onSwitch(activity.mCurPageId, MainActivity.EPAGE.PAGE_DUOBAO);
		menu.idle(2000);
		menu.click("start", 25);
		// The list is fetched once. The loop re-reads its first entry for up to 400 steps of 25
		// ms, until prize times reads 2.
		List<DuobaoStatus> saved = PlayerInfo.getInfo().getDuobaoStatus();
		for (int i = 0; i < 400 && (saved.isEmpty() || saved.get(0).getPrizeTimes() != 2); i++) {
			menu.idle(25);
		}
		DuobaoStatus status = saved.get(0);
		assertEquals(2, status.getPrizeTimes());
		int revealed = 0;
		for (boolean chosen : status.getChoosed()) {
			revealed += chosen ? 1 : 0;
		}
		assertEquals(1, revealed);
		assertEquals(1, status.getChooseIndex().size());
	}
}
