/*
 * Abstract factory that NotifySdk.init calls to build the shared SDK instance.
 */
package com.mz.notify;

import android.content.Context;

public abstract class NotifySdkFactory {
    public static enum NotifySdkType {
        XG, NONE
    }
    
    public abstract NotifySdk createSdk(Context _context);
}
