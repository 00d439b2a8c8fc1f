/*
 * Pause dialog that, on each show, requests an ad for the game-pause position and reports the ad
 * load before it appears; GamePauseDialogBuilder sets its content, so initContent does nothing.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.advertisement.Advertisement;
import com.mz.racing.stats.GameStatsHelper;

public class GamePauseDialog extends BaseDialog {
    private Activity activity;
	
	public GamePauseDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
    protected void initContent(LayoutInflater inflater) {
	}
	
	@Override
	public void show() {
	    Advertisement.getInstance().showAd(activity,Advertisement.AdPositionType.GAME_PAUSE);
	    GameStatsHelper.reportAdLoad(activity);
		super.show();
	}
	
}
