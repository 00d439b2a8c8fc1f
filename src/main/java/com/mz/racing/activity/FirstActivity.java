/*
 * Start-up screen that shows its layout and, after one second on a timer thread, opens
 * MainActivity unless CmgameApplication.debugMode is set. Either way it then finishes itself and
 * cancels the timer.
 */
package com.mz.racing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mz.b.text.LayoutRes;
import com.mz.baseutils.Logger;
import com.mz.racing.main.BaseActivity;
import com.mzgame.motorcycle.CmgameApplication;

import java.util.Timer;
import java.util.TimerTask;

public class FirstActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle _bundle) {
        super.onCreate(_bundle);
        setContentView(LayoutRes.first_activity);
        Logger.error("Activity Order", "CmgameApplication.startedApp = " + CmgameApplication.debugMode);
        
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	if (!CmgameApplication.debugMode) {
                    Intent i = new Intent(FirstActivity.this, MainActivity.class);
                    startActivity(i);
            	}
            	FirstActivity.this.finish();
            	// Cancelling ends the timer's background thread once the single task has run.
            	timer.cancel();
            }
        }, 1000);
    }
}
