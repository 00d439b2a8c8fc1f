/*
 * Turns loader messages into callbacks on the handler's looper. Message what 1 gives the request
 * at index arg1 to its listener. Message what 2 clears the batch so that a new one can be
 * submitted.
 */
package com.mz.jpctl.components;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:{
                int pageIndex = msg.arg1;
                if (AsyncLoading.getInstance().requests != null && pageIndex >= 0 && pageIndex < AsyncLoading.getInstance().requests.length){
                    LoadRequest r = AsyncLoading.getInstance().requests[pageIndex];
                    r.listener.onFinish(r);
                }
                break;
            }
            case 2:{
                AsyncLoading.getInstance().requests = null;
                break;
            }
            default:
                super.handleMessage(msg);
                break;

        }

    }

}
