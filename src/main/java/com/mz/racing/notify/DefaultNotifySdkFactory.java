/*
 * Factory that builds the notify SDK chosen by the static SdkConfig.notifySdkType; the Context is
 * passed to the SDK but plays no part in the selection.
 */
package com.mz.racing.notify;

import android.content.Context;

import com.mz.notify.NoneNotifySdk;
import com.mz.notify.NotifySdk;
import com.mz.notify.NotifySdkFactory;
import com.mz.racing.config.SdkConfig;

public class DefaultNotifySdkFactory extends NotifySdkFactory {

	private static NotifySdkType selectSdkType(Context context) {
		return SdkConfig.notifySdkType;
	}

	private static NotifySdk createSdk(Context context, NotifySdkType type) {
		NotifySdk sdk = null;
		// NONE builds a NoneNotifySdk, and any type without a case throws a RuntimeException
		// naming it.
		switch (type) {
		case XG:
			break;
		case NONE:
			sdk = new NoneNotifySdk(context);
			break;
		default:
			throw new RuntimeException("错误的notify sdk类型: " + type);
		}
		return sdk;
	}

	@Override
	public NotifySdk createSdk(Context context) {
		return createSdk(context, selectSdkType(context));
	}
}
