/*
 * Vibrates the device while the car's collision component reports a front or back hit and the
 * player has vibration turned on. Each vibration is run as a VibrateTask on a small thread pool.
 * The vibrating flag keeps vibrate from submitting another task while it is set.
 */
package com.mz.racing.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.mz.racing.play.components.ComCollision;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VibrationEffect {
	/** 激烈碰撞组件 */
	private ComCollision collision;	
	Vibrator vibrator;
	boolean vibrating;
	
	private ThreadPoolExecutor executor;
	private Runnable vibrateTask;

	public VibrationEffect(ComCollision collision, Context context) {
		this.collision = collision;		
		// Uses the platform vibrator service from the given Context.
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrating = false;
		
		ArrayBlockingQueue<Runnable> taskQueue = new ArrayBlockingQueue<Runnable>(3);
		// Two threads with a queue of three; under the default rejection policy, a submit made
		// when both threads are busy and the queue is full throws RejectedExecutionException.
		executor = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, taskQueue);
		// A single task instance is reused for every vibration and is given this object.
		vibrateTask = new VibrateTask(this);
	}
	
	private void vibrate() {
		// Nothing is submitted while the flag is set, so a collision lasting many frames queues
		// only one task.
		if (!vibrating) {
			vibrating = true;
			executor.execute(vibrateTask);
		}
	}
	
	/**
	 * 释放资源
	 */
	public void release()
	{
		// After shutdown the pool accepts no new tasks, so a vibrate call made after release
		// throws RejectedExecutionException.
		executor.shutdown();
	}
	
	/**
	 * 运行
	 */
	public void onFrame(long dt)
	{
		// Both the player setting and a front or back hit are checked every frame.
		if (PlayerInfo.getInstance().isVibEnable && (collision.hitFront || collision.hitBack))
		{
			vibrate();
		}		
	}
}
