/*
 * Loads a fixed pool of localized lose-screen messages once, when the picker is built, and returns
 * one of them at random on each call.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;

import com.mz.b.text.StringRes;

import java.util.ArrayList;

public class FinishLostTextPicker {

	private ArrayList<String> texts = new ArrayList<String>();
	
	/**
	 * Twenty string ids, numbered 2 through 21. Adding or removing an id here changes the pool
	 * without any other edit.
	 */
	private int[] textIds = new int[] { 
	        StringRes.finish_lost_text_2, 
	        StringRes.finish_lost_text_3,
	        StringRes.finish_lost_text_4,
            StringRes.finish_lost_text_5,
            StringRes.finish_lost_text_6,
            StringRes.finish_lost_text_7,
            StringRes.finish_lost_text_8,
            StringRes.finish_lost_text_9,
            StringRes.finish_lost_text_10,
            StringRes.finish_lost_text_11,
            StringRes.finish_lost_text_12,
            StringRes.finish_lost_text_13,
            StringRes.finish_lost_text_14,
            StringRes.finish_lost_text_15,
            StringRes.finish_lost_text_16,
            StringRes.finish_lost_text_17,
            StringRes.finish_lost_text_18,
            StringRes.finish_lost_text_19,
            StringRes.finish_lost_text_20,
            StringRes.finish_lost_text_21,
	    };
	
	public FinishLostTextPicker(Activity activity) {
		
		loadTexts(activity);
		
	}
	
	private void loadTexts(Activity activity) {
		
		for (int i = 0; i < textIds.length; i++) {
			// Each string is resolved once through the activity, so later calls return the text
			// that was loaded at construction.
			String text = activity.getString(textIds[i]);
			texts.add(text);
		}
		
	}
	
	public String pickRandomText() {
		
		// Math.random() lies in [0,1), so idx runs from 0 to size-1. With 20 texts, a value of
		// 0.999 gives 19 and a value of 0 gives 0.
		int idx = (int) (texts.size() * Math.random());
		return texts.get(idx);
		
	}
}
