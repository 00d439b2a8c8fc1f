package com.mz.racing.scene;

/**
 * Shows a loading progress on the UI thread (LoadingView.updateProgress). Does nothing once the
 * view is closed.
 */
class ProgressRunnable implements Runnable {
	private LoadingView owner;
	private int progress;

	ProgressRunnable(LoadingView owner, int progress) {
		this.owner = owner;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (owner.progressBar != null) {
			owner.progressBar.setProgress(progress);
		}
	}
}
