/*
 * Sets up what a first-level win leaves behind, opens MainActivity with the extras a return from a
 * race carries, and checks that a ConversationDialog is shown, the conversation progress moves
 * from 1 to 2 and the state resets to NONE. Taps then read the dialog through until it closes and
 * the show flag is cleared.
 */
package com.mz.racing.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.AppInitializer;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConversationSystemTest {

	/** Back from winning the first level, the garage plays the plot that follows; taps read it through. */
	@Test
	public void plotAfterTheFirstWinPlaysAndIsReadThrough() throws InterruptedException {
		// With the choreographer paused, frame callbacks wait for the looper's clock, which the
		// tap loop advances 100 ms at a time.
		ShadowChoreographer.setPaused(true);
		// Initialization comes first so PlayerInfo and LevelManager below work on loaded data.
		AppInitializer.init(Robolectric.buildActivity(Activity.class).setup().get());
		// What the first level's finish leaves behind.
		PlayerInfo.Info info = PlayerInfo.getInfo();
		info.conversationProgress = 1;
		info.mCurrentConState = ConversationState.GAMEOVER;
		// The chained assignments set both map fields to 1, and the next line both index fields.
		info.MAP_ID = info.MAP_BEFORE_UNLOCK = 1;
		info.MAP_ID_INDEX = info.INDEX_BEFORE_UNLOCK = 1;
		LevelManager.getInstance().getModelSave(1, 1).recordStars(3);
		Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		back.putExtra("from", "race");
		back.putExtra("type", "normal");
		back.putExtra("suggest", "1");
		Robolectric.buildActivity(MainActivity.class, back).setup();

		Dialog plot = ShadowDialog.getLatestDialog();
		assertTrue(plot instanceof ConversationDialog && plot.isShowing());
		assertEquals(2, info.conversationProgress);
		assertEquals(ConversationState.NONE, info.mCurrentConState);
		// At most 20 taps; the real sleep lets other threads run and idleFor moves the looper's
		// clock so the dialog's frames and posted work go on.
		for (int i = 0; i < 20 && plot.isShowing(); i++) {
			plot.findViewById(IdIds.conv_btn_click).performClick();
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertFalse(plot.isShowing());
		assertFalse(info.mShowConvDialog);
	}
}
