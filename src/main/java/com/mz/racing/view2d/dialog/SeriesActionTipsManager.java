/*
 * Lazily created singleton that turns a streak event into a message for the game view handler.
 * Crash streaks send code 16 with the raw count, and jump streaks send code 17 with a built text.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.os.Message;

import com.mz.b.text.StringRes;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.game.GameViewManager;

public class SeriesActionTipsManager {

    public enum SerieActionType {
        MSG_SERIES_HIT_DESTOR,  //连续撞车
        MSG_SERIETS_FLY,        //连续大跳
    }
    
    private static SeriesActionTipsManager instance;
    
    public static SeriesActionTipsManager getInstance() {
	if (instance == null) {
	    instance = new SeriesActionTipsManager();
	}
	return instance;
    }

    public void showTips(SerieActionType type, int count) {
	Message msg = Message.obtain();
	switch (type) {
	case MSG_SERIES_HIT_DESTOR:
	    msg.what = 16;
	    msg.arg1 = count;
	    GameViewManager.getInstance().handler.sendMessage(msg);
	    break;
	case MSG_SERIETS_FLY:
	    Activity activity = GameInterface.getInstance().getActivity();
	    msg.what = 17;
	    // The text is string 168, then "X", the count, string 169, and the count squared times
	    // 10000; a count of 3 gives 90000.
	    msg.obj = activity.getString(StringRes.string_des_168) + "X" + count + activity.getString(StringRes.string_des_169) + (count * count * 10000);
	    GameViewManager.getInstance().handler.sendMessage(msg);
	    break;
	default:
	    // Reached only by an enum constant that has no case here.
	    throw new RuntimeException("错误的Type:" + type);
	}
    }

}
