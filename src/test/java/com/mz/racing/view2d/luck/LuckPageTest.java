/*
 * Opens the luck page and buys its sixth pack with billing set to paid, checking that 15 gears are
 * added. tearDown sets billing back to unpaid after every test, so a paid answer never reaches a
 * later test.
 */
package com.mz.racing.view2d.luck;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.mz.b.text.IdIds;
import com.mz.clrh.ClrhFee;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuckPageTest {

	@After
	public void tearDown() {
		ClrhFee.answerPaid(false);
	}

	@Test
	public void aPaidPackGrantsItsItems() throws Exception {
		MenuDriver menu = new MenuDriver();
		MainActivity activity = menu.activity;
		activity.onSwitch(activity.mCurPageId, MainActivity.EPAGE.PAGE_LUCK);
		menu.idle(2000);
		ViewGroup cards = (ViewGroup) activity.findViewById(IdIds.luck_item_container);
		// The card at child index 5, the sixth, holds the pack whose button is tagged 6.
		View buy = cards.getChildAt(5).findViewById(IdIds.luck_item_button);
		assertEquals(6, buy.getTag());
		int gears = GameInterface.getItemCount(EItemType.EGEAR);

		ClrhFee.answerPaid(true);
		buy.performClick();
		assertEquals(gears + 15, GameInterface.getItemCount(EItemType.EGEAR));
	}
}
