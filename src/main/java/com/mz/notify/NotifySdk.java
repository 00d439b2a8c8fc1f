/*
 * Keeps one process-wide notification SDK object, built by the factory passed to init, and sends
 * the fixed notify broadcast action. The static init must run before getInstance, which throws
 * until an instance exists. Once an instance is set, later init calls do nothing. The factory is
 * stored only after createInstance returns.
 */
package com.mz.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 系统通知sdk基类
 */
public abstract class NotifySdk {

	protected Context context;
	private static NotifySdk instance;
	private static NotifySdkFactory factory;
	private boolean enabled = true;
	
	protected NotifySdk(Context _context) {
		context = _context;
	}

	public void configure(Context _context, String _applicationId) {

	}

	public static NotifySdk getInstance() {

		if (instance == null) {
			throw new RuntimeException("should call Notify.createSingleton() first!");
		}

		return instance;
	}

	public static void sendNotifyBroadcast(Activity _activity) {
		Intent intent = new Intent();
		intent.setAction("com.mzgame.newmoto.action.XG_NOTIFY");
		_activity.sendBroadcast(intent);
	}

	/**
	 * The same broadcast, with a tag that tells what caused it (e.g. "cash" after a payment).
	 */
	public void sendNotifyBroadcast(Activity _activity, String _tag) {
		Intent intent = new Intent();
		intent.setAction("com.mzgame.newmoto.action.XG_NOTIFY");
		// The tag travels as the "tag" extra, so receivers can tell it apart from the untagged
		// static overload.
		intent.putExtra("tag", _tag);
		_activity.sendBroadcast(intent);
	}

	public static void init(Context _context, NotifySdkFactory _factory) {
		if (instance == null) {
			// If the factory returns null, createInstance throws before the factory is stored, and
			// instance stays null, so a later init call will try again.
			createInstance(_context, _factory);
			factory = _factory;
		}
	}

	private static void createInstance(Context _context, NotifySdkFactory _factory) {
		// The result is assigned before the null check, so a null from the factory leaves instance
		// null rather than holding an old value.
		instance = _factory.createSdk(_context);

		if (instance == null) {
			throw new RuntimeException("无法创建Notify实例！");
		}
	}
}
