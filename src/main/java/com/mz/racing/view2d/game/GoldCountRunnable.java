/*
 * One step of the gold count-up: when run, it writes its stored index value as text into the
 * owner's gold number view.
 */
package com.mz.racing.view2d.game;

class GoldCountRunnable extends IndexedRunnable {

	final FinishStarAnimationListener parent;
	GoldCountRunnable(FinishStarAnimationListener listener, FinishView view, int idx)
	{
		super(view, idx);
		parent = listener;
	}
	 public void run() {
        parent.owner.goldNumView.setText ( String.valueOf(index) ); 
	   }
}
