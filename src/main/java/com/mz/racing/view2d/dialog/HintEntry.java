/*
 * Pair of an Object key and an int value that PermitHintManager.registerHints copies into its hint
 * map.
 */
package com.mz.racing.view2d.dialog;

public class HintEntry{
	Object key;
	int value;
	public HintEntry(final Object key,final int value){
		this.key = key;
		this.value = value;
	}
}
