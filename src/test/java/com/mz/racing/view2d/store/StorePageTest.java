/*
 * Opens the gold store page and buys the first gold pack twice, first with billing unpaid and then
 * paid. MobclickAgent.records is cleared first, so only this purchase's events are checked.
 * tearDown puts billing back to unpaid.
 */
package com.mz.racing.view2d.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mz.clrh.ClrhFee;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorePageTest {

	@After
	public void tearDown() {
		ClrhFee.answerPaid(false);
	}

	@Test
	public void aGoldPackIsGrantedOnlyWhenPaid() throws Exception {
		MenuDriver menu = new MenuDriver();
		MainActivity activity = menu.activity;
		activity.onSwitch(activity.mCurPageId, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
		menu.idle(2000);
		int gold = PlayerInfo.getInfo().getGold();
		int tickets = GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET);

		MobclickAgent.records.clear();
		menu.click("gold_pack_1", 25);
		// While unpaid, gold stays the same and the failure event is recorded.
		assertEquals(gold, PlayerInfo.getInfo().getGold());
		assertTrue(MobclickAgent.records.toString(), MobclickAgent.records.toString().contains("event 付费失败"));
		ClrhFee.answerPaid(true);
		menu.click("gold_pack_1", 25);
		// 6000 bought, 30 more from VIP level 1, which the 6 yuan paid reach
		assertEquals(gold + 6030, PlayerInfo.getInfo().getGold());
		assertEquals(1, GameInterface.getVipLevel());
		// The pack also adds two race tickets, and the last broadcast carries the tag cash.
		assertEquals(tickets + 2, GameInterface.getItemCount(EItemType.EGOLDEN_RACE_TICKET));
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("cash", broadcasts.get(broadcasts.size() - 1).getStringExtra("tag"));
		// Once VIP level 1 is reached, showVIP opens the VIP dialog.
		menu.click("showVIP", 25);
		assertTrue(activity.mVIPDialog.isShowing());
	}
}
