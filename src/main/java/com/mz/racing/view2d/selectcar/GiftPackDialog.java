/*
 * On confirm, grants a one-off bundle of five each of six item types and one each of three rent
 * cards. It then marks the new-player gift as taken, saves and refreshes the money display;
 * closing grants nothing.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.DialogActionListener;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

class GiftPackDialog implements DialogActionListener {
	final SelectCar car;
	GiftPackDialog(SelectCar car) {
		this.car = car;
	}

	@Override
	public void onConfirm() {
		GameInterface.addItem(EItemType.ETHUNDER, 5, 0);
	    GameInterface.addItem(EItemType.EDEFENSE, 5, 0);
	    GameInterface.addItem(EItemType.EMICRO_AIR_VEHICLE, 5, 0);
	    GameInterface.addItem(EItemType.EGEAR, 5, 0);
	    GameInterface.addItem(EItemType.EARMOR, 5, 0);
	    GameInterface.addItem(EItemType.ENITROGEN_INTENSIFY, 5, 0);
	    
	    GameInterface.addItem(EItemType.E_A_RENT_CARD, 1, 0);
	    GameInterface.addItem(EItemType.E_B_RENT_CARD, 1, 0);
	    GameInterface.addItem(EItemType.E_C_RENT_CARD, 1, 0);
	    
	    // The flag is set before Init.save so the saved state records the gift together with the
	    // granted items.
	    PlayerInfo.getInstance().gift_newPlayer = true;
	    MainActivity activity = GameInterface.getInstance().getMainActivity();
	    Init.save(activity);
	    Util.refreshMoneyAndStars(activity);
	}

	@Override
	public void onClose() {
	}
}
