/*
 * Confirmation dialog for leaving the game. Its yes and no buttons play the click sound and then
 * either ask MainActivity to exit or only dismiss. Every time the dialog is shown, it first
 * requests an exit ad and reports the ad load.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;

import com.mz.advertisement.Advertisement;
import com.mz.advertisement.Advertisement.AdPositionType;
import com.mz.b.text.IdIds;
import com.mz.b.text.LayoutRes;
import com.mz.b.text.RawRes;
import com.mz.jpctl.sound.SoundManager;
import com.mz.racing.stats.GameStatsHelper;

public class ExitGameDialog extends BaseDialog {
 
	private  Activity activity;
	public ExitGameDialog(Activity activity) {
		super(activity);
		initButtons(activity);
		this.activity = activity;
	}

	@Override
    protected void initContent(LayoutInflater inflater) {
    	// 窗口设置为ContentView
    	setContentView( LayoutRes.dialog_exit_game);
    }
    
    /**
     * Works only because initContent already set the layout in the base constructor; before that,
     * findViewById returns null.
     */
    private void initButtons(Activity activity) {
		findViewById( IdIds.exit_game_sure_btn).setOnClickListener( new ExitGameSureListener(this, activity));
		findViewById( IdIds.exit_game_no_btn).setOnClickListener( new ExitGameNoListener(this));
	}
	
    @Override
    public void onBackPressed() {
    	// Has no visible effect, since the base made the dialog non-cancelable; the dismiss below
    	// is what closes it.
    	super.onBackPressed();
    	
    	SoundManager.getInstance().play(RawRes.voice_btn_click);//播放声音
    	dismiss();
    }

    @Override
	public void show() {
    	// The ad request and the stats report run on every show, before the window appears.
    	Advertisement.getInstance().showAd(activity, AdPositionType.APP_EXIT);
    	GameStatsHelper.reportAdLoad(activity);
    	
        super.show();
    }
}
