/*
 * Dialog that confirms synthesizing a weapon for SelectItem_2. The sure button runs
 * confirmSynthesize. With enough gold it spends costAmount and unlocks pendingItem directly. When
 * gold is short it starts a payment, and SynthesizePayResult finishes the same unlock. The cancel
 * button clears pendingItem and closes the dialog.
 */
package com.mz.racing.view2d.skill;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.common.util.math.RandomUtil;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.gui.customview.TextView2;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.BaseDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;

/**
 * 合成武器界面。
 * 
 */
class WeaponSynthesizeDialog extends BaseDialog {

	final SelectItem_2 owner;
	
	protected ItemDetailViews pendingItem;
	
	/**
	 * 合成公式需要的金币。
	 */
	protected int costAmount;
	
	public WeaponSynthesizeDialog(SelectItem_2 selectItem2,Activity activity) {
		super(activity);
		this.owner = selectItem2;
		
		
		this.setCancelable(true);
		
		// The button lookups need the content view from initContent to exist at this point;
		// otherwise findViewById returns null.
		bindButtons(activity);
	}

	final void confirmSynthesize(){
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		
		Info playerInfo = PlayerInfo.getInfo();
		
		// Equal gold is enough: a cost of 500 with 500 gold takes the direct path, while a cost of
		// 500 with 400 gold goes to payment.
		if (costAmount > playerInfo.getGold()) {

			dismiss();

			// 金币不够
			if (Fee.getInstance().getPrice(329) > 0
					|| Fee.getInstance().getPrice(330) > 0) {
				// 随机购买哪一个计费点
				int itemId = RandomUtil.randomInt(1, 100) <= 70 ? 329
						: 330;

				// Point 329 is chosen when the random draw is at most 70 and 330 otherwise, and
				// the result object carries the same id.
				Fee.getInstance().pay(activity, itemId,
						new SynthesizePayResult(this,itemId),

						PositionType.MAP);

			} else {

				Toast.makeText(activity, "\u91d1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u5728\u5546\u5e97\u8d2d\u4e70\uff01", 1).show();

				// With no priced fee point, the player is sent to the gold store page, using the
				// owner's pageOnSwitch.
				activity.onSwitch(owner.pageOnSwitch,
						EPAGE.PAGE_STORE_BUY_GOLDE);
			}

		} else {

			GameInterface.recordRaceResult(-costAmount, null);

			owner.unlockItem(pendingItem);

			pendingItem = null;

			owner.onUpdatePlayerTokens();

			Init.save(activity);
			dismiss();
		}
		

	}
	

	protected void bindButtons(Activity activity) {

		this.findViewById(IdIds.weapon_synthesize_sure_btn).setOnClickListener(new SynthesizeSureListener(this));

		
		this.findViewById(IdIds.weapon_synthesize_no_btn).setOnClickListener(new SynthesizeCancelListener(this));

		
		resultText = (TextView2) this.findViewById(IdIds.weapon_synthesize_textView);
		
	}
	
	@Override
	protected void initContent(LayoutInflater inflater) {
		this.setContentView(LayoutRes.dialog_weapon_synthesize);

	}
	
	protected TextView2 resultText;
}
