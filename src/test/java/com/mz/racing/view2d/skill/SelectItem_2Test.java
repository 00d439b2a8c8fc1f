/*
 * Drives the loadout page, reached by selectCar and two next clicks, where items are bought and
 * equipped and the race is started. Categories open by clicking the page_bg view inside each one,
 * and items and buttons are found by tags such as "item 0" and "button 1". The race start is
 * checked on the Intent that Robolectric records, whose gameData extra carries the chosen car and
 * items.
 */
package com.mz.racing.view2d.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectItem_2Test {

	@Test
	public void buysAndEquipsAnItemAndStartsTheRace() {
		MenuDriver menu = new MenuDriver();
		menu.click("selectCar", 2500);
		menu.click("next", 2500);
		menu.click("next", 2500);
		assertEquals(EPAGE.PAGE_TASKS_AND_TOOLS, menu.activity.mCurPageId);

		menu.activity.findViewById(IdIds.item_category_initiative).findViewById(IdIds.page_bg).performClick();
		int gold = PlayerInfo.getInfo().getGold();
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		menu.click("button 1", 300); // buys one thunder for 200 gold
		assertEquals(gold - 200, PlayerInfo.getInfo().getGold());
		assertEquals(thunder + 1, GameInterface.getItemCount(EItemType.ETHUNDER));
		menu.click("item 0", 300); // the defense item
		menu.click("next", 1000);
		// The plot dialog is clicked through, at most 30 times, until it stops showing.
		for (int i = 0; i < 30 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			menu.clickInDialog(IdIds.conv_btn_click, 100); // the plot before the race
		}

		// The started activity must be RaceActivity, with the defense item enabled and the
		// player's current car, while the menu finishes.
		Intent race = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		GameData data = race.getParcelableExtra("gameData");
		assertTrue(data.getPlayerData().getItemInfo().isEnabled(EItemType.EDEFENSE));
		assertEquals(PlayerInfo.getInfo().CAR_ID, data.getPlayerData().getCarInfo().getCarId());
		assertTrue(menu.activity.isFinishing());
	}

	/** The map page's guide leads here at progress 301: each hint points at what to tap next. */
	@Test
	public void theLoadoutGuideEquipsItemsAndStartsTheGuidedRace() {
		MenuDriver menu = new MenuDriver();
		// Progress 301 starts this guide, and the two introduction_text clicks page through its
		// opening text.
		PlayerInfo.getInfo().mGuideProgress = 301;
		menu.click("selectCar", 2500);
		menu.click("next", 2500);
		menu.click("next", 2500);
		menu.click("introduction_text", 300);
		menu.click("introduction_text", 300);
		menu.activity.findViewById(IdIds.item_category_initiative).findViewById(IdIds.page_bg).performClick();
		menu.click("item 1", 300);
		menu.activity.findViewById(IdIds.item_category_passive).findViewById(IdIds.page_bg).performClick();
		menu.idle(300);
		// Opening the passive category must show all three guide highlights before items 0 to 2
		// are equipped.
		for (int id : new int[] { IdIds.select_item_tutorial_8, IdIds.select_item_tutorial_8_2, IdIds.select_item_tutorial_8_3 }) {
			assertTrue(menu.activity.findViewById(id).isShown());
		}
		menu.click("item 0", 300);
		menu.click("item 1", 300);
		menu.click("item 2", 300);
		assertTrue(menu.activity.findViewById(IdIds.select_item_tutorial_9).isShown());
		// tutorialNext ends the guide with progress 201 and opens the plot dialog.
		menu.click("tutorialNext", 1000);
		assertEquals(201, PlayerInfo.getInfo().mGuideProgress);
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the plot before the race
	}

	@Test
	public void synthesizingAWeaponTakesGold() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// Six bow fragments and only 1000 gold set up a crossbow synthesis that the gold cannot
		// pay for.
		GameInterface.addItem(EItemType.EBOW_FRAGMENT, 6, 0); // as the finish screen's cards grant them
		info.setGold(1000);
		menu.click("selectCar", 2500);
		menu.click("next", 2500);
		menu.click("next", 2500);

		menu.activity.findViewById(IdIds.item_category_weapon).findViewById(IdIds.page_bg).performClick();
		menu.click("button 1", 300); // the crossbow
		menu.clickInDialog(IdIds.weapon_synthesize_sure_btn, 300); // too little gold: billing, unpaid
		// The crossbow's button still shows and gold stays at 1000, so nothing was made or
		// charged.
		assertTrue(menu.activity.getWindow().getDecorView().findViewWithTag("button 1").isShown());
		assertEquals(1000, info.getGold());
	}
}
