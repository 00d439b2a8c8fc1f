/*
 * Base runnable that holds a finish view and an integer; its run does nothing.
 */
package com.mz.racing.view2d.game;

class IndexedRunnable implements Runnable {

	final FinishView outer;
	public int index;
	public IndexedRunnable(FinishView view, int idx)
	{
		outer = view;
		index = idx;
	}
	public void run() {
	}
}
