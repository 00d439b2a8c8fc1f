/*
 * Handles the guide prompt: confirm clears pendingDialog and shows the next tutorial step. Cancel
 * clears it as well, sets the guide fields to fixed values, saves them and refreshes the current
 * car.
 */
package com.mz.racing.view2d.selectcar;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.DialogCallback;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

class GuideResetDialog extends DialogCallback {
	final SelectCar car;
	GuideResetDialog(SelectCar car) {
		this.car = car;
	}

    @Override
    public void onConfirm() {
        car.pendingDialog = null;
        car.showNextTutorial();
    }

    @Override
    public void onCancel() {
    	MainActivity activity = GameInterface.getInstance().getMainActivity();
        car.pendingDialog = null;
        car.mOnlyReplyGuideClick = false;
        // Progress goes to 2000 and the two weapon flags and the pickup flag go to true, while the
        // two boss flags go to false; Init.save then persists all of them.
        PlayerInfo.getInstance().mGuideProgress = 2000;
        PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
        PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
        PlayerInfo.getInstance().mGuideProgress_PickupItem = true;
        PlayerInfo.getInstance().mGuidBossBullet = false;
        PlayerInfo.getInstance().mGuidBossSkill = false;
        Init.save(activity);
        car.refreshCurrentCar();
    }
}
