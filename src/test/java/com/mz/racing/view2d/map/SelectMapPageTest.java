/*
 * Checks the map page reached from the garage: a gold-race level asks for a ticket, a passed level
 * is offered at double reward an hour after login, and the glow that marks a new level behaves as
 * expected. Tests set up levels through LevelManager and the player through PlayerInfo.Info before
 * the first click, so the pages read that state when they open.
 */
package com.mz.racing.view2d.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.mz.b.text.DrawableIds;
import com.mz.b.text.IdIds;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.DoubleRewardMapDialog;
import com.mz.racing.view2d.dialog.TicketDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectMapPageTest {

	@Test
	public void goldRaceLevelNeedsATicketBeforeTheLoadout() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// Clearing mFirstGoldRace and emptying the tickets makes level 3 demand a ticket.
		info.mIsFirstGoldRace = false;
		info.findItem(EItemType.EGOLDEN_RACE_TICKET).setNumber(0);
		LevelManager.getInstance().unlockModel(1, 2);
		LevelManager.getInstance().unlockModel(1, 3);
		menu.click("selectCar", 2500);
		menu.click("next", 2500);
		assertEquals(EPAGE.PAGE_SELECT_MAP, menu.activity.mCurPageId);

		menu.click("onClickMapModel_3", 300);
		menu.click("next", 300);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TicketDialog);
		// Closing the ticket dialog leaves the player on the map page.
		menu.clickInDialog(IdIds.dialog_message_button, 300);
		assertEquals(EPAGE.PAGE_SELECT_MAP, menu.activity.mCurPageId);

		// With one ticket, the same next click goes on to the loadout page with map 1, level 3
		// still chosen.
		GameInterface.addItem(EItemType.EGOLDEN_RACE_TICKET, 1, 0);
		menu.click("next", 2500);
		assertEquals(EPAGE.PAGE_TASKS_AND_TOOLS, menu.activity.mCurPageId);
		assertEquals(1, info.MAP_ID);
		assertEquals(3, info.MAP_ID_INDEX);
	}

	@Test
	public void anHourAfterLoginAPassedLevelPaysDouble() {
		MenuDriver menu = new MenuDriver();
		PlayerInfo.Info info = PlayerInfo.getInfo();
		// Stars on map 1, level 1 give the dialog a passed level to offer.
		LevelManager.getInstance().getModelSave(1, 1).recordStars(1);
		// no reward given yet: the hour counts from the login, when the save was loaded
		assertTrue(info.mLastLoginDate > System.currentTimeMillis() - 60000);
		// Moving the login time back by 3600 × 1000 ms makes an hour appear to have passed.
		info.mLastLoginDate -= 3600 * 1000;
		menu.click("selectCar", 2500);

		assertTrue(ShadowDialog.getLatestDialog() instanceof DoubleRewardMapDialog);
		TextView text = ShadowDialog.getLatestDialog().findViewById(IdIds.dailog_map_id_text);
		assertEquals(menu.activity.getString(R.string.cousinname) + "的关卡1", text.getText().toString());
		// map 1's hero beside it
		assertEquals(DrawableIds.conv_avatar_cousin, shadowOf(ShadowDialog.getLatestDialog().findViewById(IdIds.image_person)
				.getBackground()).getCreatedFromResId());
		// The offered map and level are kept on the player info.
		assertEquals(1, info.mRewardMapId);
		assertEquals(1, info.mRewardMapModelIndex);
	}

	@Test
	public void aNewLevelGlowsAgainOnceAnotherIsChosenAlsoAfterAMapSwitch() {
		MenuDriver menu = new MenuDriver();
		LevelManager levels = LevelManager.getInstance();
		for (int level = 2; level <= 4; level++) {
			levels.unlockModel(1, level);
		}
		levels.getModelSave(1, 2).recordStars(1);
		levels.unlockMap(2);
		levels.unlockModel(2, 2);
		levels.unlockModel(2, 3);
		menu.click("selectCar", 2500);
		menu.click("next", 2500);
		SelectMapPage page = (SelectMapPage) menu.activity.mCurrentPage;

		// Choosing level 3 hides its glow, and choosing another level shows it again.
		menu.click("onClickMapModel_3", 300);
		assertEquals(View.INVISIBLE, page.mapItems[2].levelNewLight.getVisibility());
		menu.click("onClickMapModel_1", 300);
		assertEquals(View.VISIBLE, page.mapItems[2].levelNewLight.getVisibility());

		// map 2 has three levels; its tab opens on its newest, level 3
		menu.click("onClickMapModel_4", 300);
		menu.activity.findViewById(R.id.LinearLayout205).performClick();
		MenuDriver.idle(300);
		// mapItems is rebuilt for map 2, which has three levels.
		assertEquals(3, page.mapItems.length);
		assertEquals(View.INVISIBLE, page.mapItems[2].levelNewLight.getVisibility());
	}
}
