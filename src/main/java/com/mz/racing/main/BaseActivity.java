/*
 * Forwards create, destroy, pause, resume and stop to ActivityLifecycleHelper, and ties music and
 * ad state to whether the activity is in the foreground. Pausing stops music unless
 * Init.keepMusicPlaying is set, marks ads as background and notifies both ad classes; resuming
 * marks ads as foreground. When window focus returns, music resumes or main music starts, and
 * keepMusicPlaying is cleared.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mz.advertisement.AdManager;
import com.mz.advertisement.Advertisement;
import com.mz.jpctl.audio.MusicManager;
import com.mz.racing.view2d.init2d.Init;

public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityLifecycleHelper.onActivityCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityLifecycleHelper.onActivityDestroy(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifecycleHelper.onActivityPause(this);
		
		// keepMusicPlaying lets a caller keep music going across this pause; it is cleared again
		// only in onWindowFocusChanged.
		if (!Init.keepMusicPlaying) {
			MusicManager.getInstance().pause();
		}

		// the ads are told the app is no longer in the foreground
		AdManager.state.inForeground = false;
		Advertisement.onPause((Context) this);
		AdManager.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifecycleHelper.onActivityResume(this);
		AdManager.state.inForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		ActivityLifecycleHelper.onActivityStop(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Main music starts only when no track is loaded; otherwise the paused track resumes.
			if (!MusicManager.getInstance().hasCurrentMusic()) {
				ActivityLifecycleHelper.playMainMusic();
			} else {
				MusicManager.getInstance().resume();
			}

			Init.keepMusicPlaying = false;
		}
	}
}
