/*
 * Finishes a synthesis after a payment for itemId. It adds the pay item's score, deducts the
 * dialog's costAmount, unlocks the pending item in SelectItem_2, refreshes tokens and saves. It
 * then shows a short toast and clears the pending item.
 */
package com.mz.racing.view2d.skill;

import android.widget.Toast;

import com.mz.b.text.StringRes;
import com.mz.fee.PayResult;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.PayInfoManager;
import com.mz.racing.view2d.init2d.Init;

class SynthesizePayResult extends PayResult {
    final WeaponSynthesizeDialog owner;
	private final int itemId;

    SynthesizePayResult(WeaponSynthesizeDialog weaponsynthesizedialog, int i) {
        owner = weaponsynthesizedialog;
        itemId = i;
    }

    @Override
    public void dispatch() {
        MainActivity mainactivity = GameInterface.getInstance().getMainActivity();
        GameInterface.addScore(PayInfoManager.getInstance().getPayItem(itemId).payType);
        // costAmount and pendingItem are read when dispatch runs, not when this object is made, so
        // they must still hold the synthesis being paid for.
        GameInterface.recordRaceResult(-owner.costAmount, null);
        owner.owner.unlockItem(owner.pendingItem);
        owner.owner.onUpdatePlayerTokens();
        Init.save(mainactivity);
        Toast.makeText(mainactivity, mainactivity.getString(StringRes.string_des_211), 0).show();
        owner.pendingItem = null;
    }
}
