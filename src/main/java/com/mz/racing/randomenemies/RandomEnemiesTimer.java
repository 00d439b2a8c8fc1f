/*
 * Drives the dialog's countdown: each tick writes the remaining time into the dialog's time view,
 * and on expiry it clears the saved refresh state and closes the dialog.
 */
package com.mz.racing.randomenemies;

import android.os.CountDownTimer;

public class RandomEnemiesTimer extends CountDownTimer
{
	final RandomEnemiesDialog dialog;

	public RandomEnemiesTimer(RandomEnemiesDialog dialog, long time,
							  long countDownInterval)
	{
		super(time, countDownInterval);
		this.dialog=dialog;
	}

	@Override
	public void onFinish()
	{
		dialog.resetRefreshState();
		dialog.dismiss();
	}

	@Override
	public void onTick(long milis)
	{
		dialog.timeView.setText(dialog.formatTime(milis));

	}

}
