/*
 * Runnable used below API 11 that jumps the scroll view one visible width to the right at once,
 * for example from 0 to 480.
 */
package com.mz.racing.view2d.luck;

class ScrollRightTask implements Runnable{
	final LuckPage page;

	ScrollRightTask(final LuckPage page) {
		this.page=page;
	}

	@Override
	public void run() {
		final int currentX = page.scrollView.getScrollX();
		final int visibleWidth = page.scrollView.getWidth();
		final int targetX = currentX + visibleWidth;
		page.scrollView.scrollTo(targetX, 0);

	}
}
