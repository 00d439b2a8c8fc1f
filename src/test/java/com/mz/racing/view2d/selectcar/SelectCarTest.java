package com.mz.racing.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.b.text.StringRes;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.R;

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
		menu.click("next", 300);
		assertEquals(menu.activity.getString(StringRes.string_des_207), ShadowToast.getTextOfLatestToast());
		assertEquals(EPAGE.PAGE_SELECT_CAR, menu.activity.mCurPageId);

		menu.click("clickLeft", 300);
		menu.click("streng", 300); // the first press readies the car for upgrades
		int gold = info.getGold();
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
		info.CAR_ID = 7;
		menu.click("selectCar", 2500);
		menu.click("next", 300);
		menu.clickInDialog(IdIds.dialog_confirm, 300);
		assertFalse(Util.hasCarAccess(7));

		GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);
		menu.click("streng", 300);
		assertTrue(Util.isCarRented(7));
		assertEquals(0, info.getRentCardCount(CarAttribute.EGrade.A));
	}

	@Test
	public void thePrizeWheelGuideLeadsToThePrizeWheel() {
		MenuDriver menu = new MenuDriver();
		// The character page's guide ends on progress 9, which the garage takes up.
		PlayerInfo.getInfo().mGuideProgress = 9;
		menu.click("selectCar", 2500);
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
		LevelManager.getInstance().getModelSave(1, 1).recordStars(3);
		menu.click("selectCar", 2500);

		assertFalse(Util.hasCarAccess(1));
		TextView hint = ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_hint_desc);
		assertTrue(hint.getText().toString().endsWith(menu.activity.getString(R.string.car_2)));

		info.setGold(5000);
		menu.click("clickRight", 300);
		menu.click("next", 300);
		assertTrue(info.isCarOwned(1));
		assertEquals(2000, info.getGold());
	}
}
