package com.mz.racing.scene;

/**
 * Closes the loading view on the UI thread (LoadingView.closeOnUiThread).
 */
class CloseRunnable implements Runnable {
	private LoadingView owner;

	CloseRunnable(LoadingView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.close();
	}
}
