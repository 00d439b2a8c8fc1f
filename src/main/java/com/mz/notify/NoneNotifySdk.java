package com.mz.notify;

import android.content.Context;

/**
 * The NONE type: no push service, only the base class's broadcasts.
 */
public class NoneNotifySdk extends NotifySdk {

	public NoneNotifySdk(Context _context) {
		super(_context);
	}
}
