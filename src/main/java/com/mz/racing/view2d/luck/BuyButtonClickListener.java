/*
 * Handles taps on a pack's buy button. After the click sound, a one-time pack that was already
 * bought (1, 4, 5, 9 or 10) only gets a short toast, and any other pack starts a payment through
 * the page.
 */
package com.mz.racing.view2d.luck;

import android.view.View;
import android.widget.Toast;

import com.mz.b.text.RawRes;
import com.mz.b.text.StringRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;

class BuyButtonClickListener implements View.OnClickListener{
	final LuckPage page;

	BuyButtonClickListener(final LuckPage page) {
		this.page=page;
	}

	@Override
	public void onClick(View v) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The tag is the Integer pack type that createItemView set, turned back into an int
		// through its text.
		final int index = Integer.parseInt(v.getTag().toString());
		SoundManager.getInstance().playSound(RawRes.voice_btn_click);
		// one-time packs that were already bought only show a hint
		if ((index == 1 && PlayerInfo.getInfo().gift_payItem1) || (index == 4 && PlayerInfo.getInfo().gift_payItem4)
				|| (index == 5 && PlayerInfo.getInfo().gift_payItem5)||(index==9&& PlayerInfo.getInfo().gift_payItem9)
				||(index==10&& PlayerInfo.getInfo().gift_payItem10)) {
			Toast.makeText(activity, activity.getString(StringRes.string_des_212), Toast.LENGTH_SHORT).show();
		} else {
			page.startPayment(index);
		}
	}
}
