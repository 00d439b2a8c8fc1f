/*
 * Base Runnable whose public fields carry call arguments; run does nothing here, and subclasses
 * read the fields they need.
 */
package com.mz.racing.util;

public class GameTask implements Runnable {
	public int intValue;
	public int secondIntValue;
	public float floatValue;
	public long longValue;
	public String stringValue;
	public boolean flagValue;
	public boolean secondFlagValue;
	public float secondFloatValue;

	public void run() {
	}
}
