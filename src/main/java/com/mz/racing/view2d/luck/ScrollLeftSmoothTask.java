/*
 * Runnable posted by LuckPage that animates the scroll view one visible width to the left, so from
 * x 960 with width 480 the target is 480.
 */
package com.mz.racing.view2d.luck;

class ScrollLeftSmoothTask implements Runnable{
	final LuckPage page;

	ScrollLeftSmoothTask(final LuckPage page) {
		this.page=page;
	}

	@Override
	public void run() {
		final int currentX = page.scrollView.getScrollX();
		final int visibleWidth = page.scrollView.getWidth();
		final int targetX = currentX - visibleWidth;
		page.scrollView.smoothScrollTo(targetX, 0);

	}
}
