/*
 * Runnable used below API 11 that jumps the scroll view one visible width to the left without
 * animation, for example from 480 to 0.
 */
package com.mz.racing.view2d.luck;

class ScrollLeftTask implements Runnable{
	final LuckPage page;

	ScrollLeftTask(final LuckPage page) {
		this.page=page;
	}

	@Override
	public void run() {
		final int currentX = page.scrollView.getScrollX();
		final int visibleWidth = page.scrollView.getWidth();
		final int targetX = currentX - visibleWidth;
		page.scrollView.scrollTo(targetX, 0);
	}
}
