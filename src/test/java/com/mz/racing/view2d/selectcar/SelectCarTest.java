/*
 * Drives the garage page: browsing cars, upgrading with gold, unpaid and rented cars, and guide
 * steps selected by mGuideProgress. Each test builds a MenuDriver and sets player state on
 * PlayerInfo.Info before selectCar opens the garage. It then asserts on page ids, gold, levels and
 * rent cards, with Util.hasCarAccess and Util.isCarRented telling usable, rented and locked cars
 * apart. One test also plays a race through RaceDriver and afterwards builds a new MenuDriver and
 * fetches PlayerInfo.getInfo() again.
 */
package com.mz.racing.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.activity.RaceDriver;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor.RaceMode;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {

	@Test
	public void browsesUpgradesWithGoldAndGoesOnToTheMap() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		menu.click("selectCar", 2500);
		assertEquals(EPAGE.PAGE_SELECT_CAR, menu.activity.mCurPageId);

		menu.click("clickRight", 300);
		assertEquals(1, info.CAR_ID);
		// Car 1 is not usable yet, so next shows a toast and stays on the garage.
		menu.click("next", 300);
		assertEquals(menu.activity.getString(StringRes.string_des_207), ShadowToast.getTextOfLatestToast());
		assertEquals(EPAGE.PAGE_SELECT_CAR, menu.activity.mCurPageId);

		menu.click("clickLeft", 300);
		int gold = info.getGold();
		// Back on car 0, one upgrade takes it to level 1 for 1000 gold.
		menu.click("streng", 300);
		assertEquals(1, info.getCurrentCar().getLevel());
		assertEquals(gold - 1000, info.getGold());

		menu.click("next", 2500);
		assertEquals(EPAGE.PAGE_SELECT_MAP, menu.activity.mCurPageId);
	}

	@Test
	public void moneyCarStaysLockedWhenUnpaidAndARentCardRentsIt() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		info.mGuideProgress = 2000;
		// Car 7 is chosen directly. Confirming its payment dialog while billing answers unpaid
		// leaves it without access.
		info.CAR_ID = 7;
		menu.click("selectCar", 2500);
		menu.click("next", 300);
		menu.clickInDialog(IdIds.dialog_confirm, 300);
		assertFalse(Util.hasCarAccess(7));

		// With an A-grade rent card, streng rents car 7 and uses the card up.
		GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);
		menu.click("streng", 300);
		assertTrue(Util.isCarRented(7));
		assertEquals(0, info.getRentCardCount(CarAttribute.EGrade.A));
	}

	@Test
	public void aRentalLastsForTheRaceItWasTakenFor() throws Exception {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		info.mGuideProgress = 2000;
		info.mGuideProgress_Weapon1 = true;
		info.mGuideProgress_Weapon2 = true;
		menu.click("selectCar", 2500);
		// With a C-grade rent card, streng on car 1 rents it and gives access before the race.
		GameInterface.addItem(EItemType.E_C_RENT_CARD, 1, 0); // as the finish screen's cards grant them
		menu.click("clickRight", 300);
		menu.click("streng", 300);
		assertTrue(Util.hasCarAccess(1));

		// A race with the rented car, left from its pause menu.
		menu.activity.prepareRelease();
		menu.activity.finish();
		GameData data = GameData.createRace(RaceMode.SINGLE, new int[0]);
		ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
		items.add(new EquipItemInfo.EquipItem(EItemType.ETHUNDER, true));
		data.getPlayerData().setItemInfo(new EquipItemInfo(items));
		RaceDriver race = new RaceDriver(menu.activity, data);
		View exit = null;
		// Each 50 ms step advances the race. Once it reaches START and back is allowed, back opens
		// the pause menu. The loop ends when that menu's exit view shows, or after 3000 steps.
		for (int i = 0; i < 3000 && (exit == null || !exit.isShown()); i++) {
			Race r = race.step(50);
			if (r != null && r.getCurrentState() == Race.State.START && race.activity.isEnableBackPress()) {
				race.activity.onBackPressed();
			}
			exit = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.dialog_game_exit);
		}
		exit.performClick();
		// Steps until the race activity finishes. Access to car 1 must then be gone.
		for (int i = 0; i < 100 && !race.activity.isFinishing(); i++) {
			race.step(50);
		}
		race.stop();
		assertFalse(Util.hasCarAccess(1));

		// Back in the garage, a press upgrades the owned car.
		menu = new MenuDriver();
		info = PlayerInfo.getInfo();
		info.CAR_ID = 0;
		menu.click("selectCar", 2500);
		int gold = info.getGold();
		menu.click("streng", 300);
		assertEquals(1, info.getCurrentCar().getLevel());
		assertEquals(gold - 1000, info.getGold());
	}

	/** Back from the guided first level won: the guide rents the last car for the next race. */
	@Test
	public void theGuideAfterTheFirstWinRentsTheLastCar() {
		MenuDriver menu = new MenuDriver();
		// Progress 5 with three stars on map 1, level 1 opens the garage on the guide that points
		// right.
		PlayerInfo.getInfo().mGuideProgress = 5;
		LevelManager.getInstance().getModelSave(1, 1).recordStars(3);
		menu.click("selectCar", 2500);
		assertTrue(menu.activity.findViewById(IdIds.select_car_tutorial_right).isShown());
		menu.click("clickRight", 300);
		menu.clickInDialog(IdIds.ok, 300); // what a rent card does
		assertTrue(menu.activity.findViewById(IdIds.select_car_tutorial_19).isShown());
		// streng rents the last car in Init.cars.
		menu.click("streng", 300);
		assertTrue(Util.isCarRented(Init.cars.size() - 1));
		menu.click("next", 2500);
		assertEquals(EPAGE.PAGE_SELECT_MAP, menu.activity.mCurPageId);
		// Finishing this guide sets the progress to 102.
		assertEquals(102, PlayerInfo.getInfo().mGuideProgress);
	}

	/** The upgrade guide's free card upgrades the owned car, and the rider guide's card the guide's rider. */
	@Test
	public void theUpgradeAndRiderGuidesSpendTheCardsTheyGive() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// Progress 7 opens the upgrade guide's dialog.
		info.mGuideProgress = 7;
		int gold = info.getGold();
		menu.click("selectCar", 2500);
		// The guide's dialog tells of upgrades and shows the cards, its OK below them at full size.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView text = dialog.findViewById(IdIds.text1);
		assertEquals(menu.activity.getString(R.string.dialog_guide_text_upgrade), text.getText().toString());
		assertTrue(text.isShown());
		assertNotNull(dialog.findViewById(IdIds.dialog_card_04).getBackground());
		View ok = dialog.findViewById(IdIds.ok);
		View panel = dialog.findViewById(IdIds.guide_dialog_upgrade);
		int[] okAt = new int[2];
		int[] panelAt = new int[2];
		ok.getLocationOnScreen(okAt);
		panel.getLocationOnScreen(panelAt);
		// OK must start at or below the panel's bottom edge and be 96 px wide.
		assertTrue(okAt[1] >= panelAt[1] + panel.getHeight());
		assertEquals(96, ok.getWidth());

		menu.clickInDialog(IdIds.ok, 300);
		// The guide's card pays for the upgrade: the car reaches level 1, no gold is spent and no
		// D-grade card is left.
		menu.click("streng", 300);
		assertEquals(1, info.getCurrentCar().getLevel());
		assertEquals(gold, info.getGold());
		assertEquals(0, info.getRentCardCount(CarAttribute.EGrade.D));

		menu.click("selectCharacter", 2500);
		// On the rider page, the rider guide's card pays for rider 0's level 2, again with gold
		// unchanged.
		menu.click("next", 300);
		assertEquals(2, info.getCharacterInfo(0).getLevel());
		assertEquals(gold, info.getGold());
	}

	@Test
	public void thePrizeWheelGuideLeadsToThePrizeWheel() {
		MenuDriver menu = new MenuDriver();
		// The character page's guide ends on progress 9, which the garage takes up.
		PlayerInfo.getInfo().mGuideProgress = 9;
		menu.click("selectCar", 2500);
		// Dismissing the guide shows the highlighted duobao view while the plain duobao button
		// stays hidden. Tapping the highlight opens the duobao page.
		menu.clickInDialog(IdIds.ok, 300);
		View highlighted = menu.activity.findViewById(IdIds.select_car_tutorial_duobao);
		assertTrue(highlighted.isShown());
		assertFalse(menu.activity.findViewById(IdIds.duobao).isShown());

		highlighted.performClick();
		menu.idle(2500);
		assertEquals(EPAGE.PAGE_DUOBAO, menu.activity.mCurPageId);
	}

	@Test
	public void starsUnlockACarAHintNamesAndGoldBuysIt() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// Three stars on map 1, level 1 make the hint on opening end with car_2's name, though car
		// 1 stays unusable until it is bought.
		LevelManager.getInstance().getModelSave(1, 1).recordStars(3);
		menu.click("selectCar", 2500);

		assertFalse(Util.hasCarAccess(1));
		TextView hint = ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_hint_desc);
		assertTrue(hint.getText().toString().endsWith(menu.activity.getString(R.string.car_2)));

		info.setGold(5000);
		menu.click("clickRight", 300);
		// With 5000 gold, next on car 1 buys it and leaves 2000, so it costs 3000.
		menu.click("next", 300);
		assertTrue(info.isCarOwned(1));
		assertEquals(2000, info.getGold());
	}
}
