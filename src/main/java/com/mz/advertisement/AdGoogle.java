package com.mz.advertisement;

/**
 * The app-update offer that the Google ad SDK's online config brings; empty without it.
 */
public final class AdGoogle {

	public static final AdGoogle config = new AdGoogle();

	public String updateUrl;

	public String updateInfo;

	private AdGoogle() {
	}
}
