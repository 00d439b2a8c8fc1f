/*
 * Logs "reload!" and calls Init.reload with the receiving context for any broadcast it gets; it
 * does not look at the intent's action or extras.
 */
package com.mz.racing.view2d.init2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mz.baseutils.Logger;

public class InitController extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Logger.log("reload!");
        Init.reload(context);
    }
}
