/*
 * Checks gift-code redemption end to end. Each test adds codes to a local RedeemServer, goes
 * through the input and progress dialogs with redeem, and then reads the player's gold and the
 * latest toast. setUp points the "exchange.base" property at that server before MenuDriver builds
 * the menu. tearDown clears the property and stops the server, so no address carries over to the
 * next test.
 */
package com.mz.racing.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mz.racing.activity.MenuDriver;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import example.exchange.RedeemServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedeemDialogTest {

	private RedeemServer server;
	private MenuDriver menu;

	@Before
	public void setUp() throws Exception {
		server = new RedeemServer(0);
		System.setProperty("exchange.base", server.getBaseUrl());
		menu = new MenuDriver();
	}

	@After
	public void tearDown() {
		System.clearProperty("exchange.base");
		server.stop();
	}

	/** Taps the main page's redeem button, types the code, presses OK and waits for the answer. */
	private void redeem(String code) {
		menu.click("option_exchange", 100);
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		findEditText(input.getWindow().getDecorView()).setText(code);
		input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After a short idle, the latest alert dialog is taken to be the progress dialog that OK
		// opened. The loop gives it at most 200 steps of 25 ms, and the assert fails the test if
		// it is still showing after that.
		menu.idle(25);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			menu.idle(25);
		}
		assertFalse(progress.isShowing());
	}

	/**
	 * Depth-first search that returns the first EditText in the tree, or null if there is none, in
	 * which case redeem's setText throws.
	 */
	private static EditText findEditText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = findEditText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aCodeGrantsItsRewardOnce() throws Exception {
		server.addCode("GOLD2026", "[{1001:500}]", Long.MAX_VALUE);
		int gold = PlayerInfo.getInfo().getGold();
		redeem("GOLD2026");
		// Reloading from the save shows that the 500 gold was stored, not only held in memory.
		Init.reload(menu.activity);
		assertEquals(gold + 500, PlayerInfo.getInfo().getGold());
		// The server's used mark is polled apart from the gold check, for up to about 5 seconds
		// (500 × 10 ms).
		for (int i = 0; i < 500 && !server.isUsed("GOLD2026"); i++) {
			Thread.sleep(10);
		}
		assertTrue(server.isUsed("GOLD2026"));

		// A second redeem of the same code must give the toast below and leave gold at the first
		// total.
		redeem("GOLD2026");
		assertEquals("This code was used already", ShadowToast.getTextOfLatestToast());
		assertEquals(gold + 500, PlayerInfo.getInfo().getGold());
	}

	@Test
	public void aWrongCodeGrantsNothing() throws Exception {
		int gold = PlayerInfo.getInfo().getGold();
		redeem("NOSUCH00");
		assertEquals("Wrong code", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, PlayerInfo.getInfo().getGold());
	}
}
