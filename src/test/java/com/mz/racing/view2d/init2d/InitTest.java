/*
 * Checks saving and reloading the player through Init. One test saves gold, items, level stars and
 * the map index, then reloads them. The other writes bytes that are not a save into playerData and
 * expects reload to fall back to the asset defaults.
 */
package com.mz.racing.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MenuDriver;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void progressItemsAndGoldAreKeptAcrossLaunches() {
		MainActivity activity = new MenuDriver().activity;
		int thunder = GameInterface.getItemCount(EItemType.ETHUNDER);
		PlayerInfo.addReward(activity, 0, 500);
		GameInterface.addItem(EItemType.ETHUNDER, 3, 0);
		LevelManager.getInstance().unlockModel(1, 2);
		LevelManager.getInstance().getModelSave(1, 2).recordStars(3);
		PlayerInfo.getInfo().MAP_ID_INDEX = 2;
		Init.save(activity);

		Init.reload(activity);
		// 2500 is the 2000 gold a new player starts with, as the next test's assert shows, plus
		// the 500 reward.
		assertEquals(2500, GameInterface.getGold());
		assertEquals(thunder + 3, GameInterface.getItemCount(EItemType.ETHUNDER));
		assertEquals(3, LevelManager.getInstance().getModelSave(1, 2).getMaxStar());
		assertEquals(2, PlayerInfo.getInfo().MAP_ID_INDEX);
	}

	@Test
	public void aDamagedSaveStartsANewPlayerFromTheAssets() throws Exception {
		MainActivity activity = new MenuDriver().activity;
		PlayerInfo.addReward(activity, 0, 500);
		OutputStream out = activity.openFileOutput("playerData", Context.MODE_PRIVATE);
		out.write("not a save".getBytes("UTF-8"));
		out.close();

		Init.reload(activity);
		// Gold is back to 2000, so the 500 added before the file was damaged is gone, and a
		// readable save exists again afterwards.
		assertEquals(2000, GameInterface.getGold());
		assertNotNull(Init.loadSaved(activity));
	}
}
