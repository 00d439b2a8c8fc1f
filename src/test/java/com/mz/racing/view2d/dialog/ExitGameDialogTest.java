/*
 * Checks that the main menu's exit button opens an ExitGameDialog. Its no button closes the dialog
 * and leaves the activity running, and its sure button finishes the activity.
 */
package com.mz.racing.view2d.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.mz.b.text.IdIds;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MenuDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitGameDialogTest {

	@Test
	public void theExitButtonAsksFirst() throws Exception {
		MenuDriver menu = new MenuDriver();
		MainActivity activity = menu.activity;
		menu.click("exit", 25);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ExitGameDialog);
		dialog.findViewById(IdIds.exit_game_no_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The first dialog was dismissed, so the exit button is pressed again to open a new one.
		menu.click("exit", 25);
		ShadowDialog.getLatestDialog().findViewById(IdIds.exit_game_sure_btn).performClick();
		assertTrue(activity.isFinishing());
	}
}
