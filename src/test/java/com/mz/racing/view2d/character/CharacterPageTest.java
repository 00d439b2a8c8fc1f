/*
 * Drives the rider page, reached from the main menu through selectCar and then selectCharacter,
 * and checks upgrades, unbought riders and the hints that appear. Each test builds a new
 * MenuDriver and reads state from the shared PlayerInfo.Info. ClrhFee.answerPaid sets the billing
 * answer, and it is reset in a finally so that a failing click cannot leave later code paid.
 */
package com.mz.racing.view2d.character;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mz.b.text.IdIds;
import com.mz.clrh.ClrhFee;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.view2d.dialog.HintEntry;
import com.mz.racing.view2d.dialog.PermitHintManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CharacterPageTest {

	@Test
	public void upgradesWithGoldAndKeepsAnUnpaidRiderUnchosen() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		menu.click("selectCar", 2500);
		menu.click("selectCharacter", 2500);
		assertEquals(EPAGE.PAGE_SELECT_CHARACTER, menu.activity.mCurPageId);

		int gold = info.getGold();
		// The first upgrade puts rider 0 at level 2 and costs 500 gold.
		menu.click("next", 300);
		assertEquals(2, info.getCharacterInfo(0).getLevel());
		assertEquals(gold - 500, info.getGold());

		menu.click("clickRight", 300);
		assertEquals(1, info.PERSON_ID);
		menu.click("next", 300);
		// Confirming in rider 1's purchase dialog while billing answers unpaid must leave rider 1
		// unowned.
		menu.clickInDialog(IdIds.dialog_confirm, 300);
		assertFalse(info.hasCharacter(1));

		// Leaving the page drops the unowned choice back to rider 0 and returns to the garage.
		menu.click("back", 2500);
		assertEquals(0, info.PERSON_ID);
		assertEquals(EPAGE.PAGE_SELECT_CAR, menu.activity.mCurPageId);
	}

	@Test
	public void upgradesToTheTopLevelAndAHintShowsEachNewSkill() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// 200000 gold is enough for every upgrade up to level 15.
		info.setGold(200000);
		menu.click("selectCar", 2500);
		menu.click("selectCharacter", 2500);
		for (int level = 2; level <= 15; level++) {
			menu.click("next", 300);
			assertEquals(level, info.getCharacterInfo(0).getLevel());
			// Levels 5 and 14 open a hint whose avatar shows the second or third skill drawable.
			// The hint is dismissed so that the next click reaches the page.
			if (level == 5 || level == 14) {
				View avatar = ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_hint_avatar);
				assertEquals(level == 5 ? R.drawable.person1_skill2_normal : R.drawable.person1_skill3_normal,
						shadowOf(avatar.getBackground()).getCreatedFromResId());
				menu.clickInDialog(IdIds.dialog_hint_dismiss, 300);
			}
		}
		// One more click at level 15 must leave the level at 15, which the label shows as 15/15.
		menu.click("next", 300);
		assertEquals(15, info.getCharacterInfo(0).getLevel());
		assertEquals("15/15", ((TextView) menu.activity.findViewById(IdIds.character_level)).getText().toString());
	}

	@Test
	public void aPaidRiderPackGrantsRoseAndAHintNamesHer() {
		MenuDriver menu = new MenuDriver();
		menu.click("selectCar", 2500);
		menu.click("selectCharacter", 2500);
		menu.click("clickRight", 300);
		menu.click("next", 300);
		ClrhFee.answerPaid(true);
		try {
			menu.clickInDialog(IdIds.dialog_confirm, 300);
		} finally {
			ClrhFee.answerPaid(false);
		}
		assertTrue(PlayerInfo.getInfo().hasCharacter(1));

		// The hint naming the new rider is read only after the looper idles, once the purchase
		// dialog has closed.
		menu.idle(500);
		TextView hint = ShadowDialog.getLatestDialog().findViewById(IdIds.dialog_hint_desc);
		assertTrue(hint.getText().toString().endsWith(menu.activity.getString(R.string.hero_1)));
	}

	@Test
	public void aHintAboutAnotherRiderTurnsThePageToThem() {
		MenuDriver menu = new MenuDriver();
		menu.click("selectCar", 2500);
		menu.click("selectCharacter", 2500);
		assertEquals(0, PlayerInfo.getInfo().PERSON_ID);
		// as a gift of Rose would, while the page shows the cousin
		PermitHintManager.getInstance().registerHints(new HintEntry[] { new HintEntry(352, 1) });
		// Dismissing the hint for rider 1 turns the page from rider 0 to rider 1.
		menu.idle(500);
		menu.clickInDialog(IdIds.dialog_hint_dismiss, 300);
		assertEquals(1, PlayerInfo.getInfo().PERSON_ID);
	}
}
