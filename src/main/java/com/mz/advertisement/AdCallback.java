package com.mz.advertisement;

/**
 * Told when an ad covers the game and when it goes away.
 */
public abstract class AdCallback {

	public abstract void onAdShow();

	public abstract void onAdClose();
}
