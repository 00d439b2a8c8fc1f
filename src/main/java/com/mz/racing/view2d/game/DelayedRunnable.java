/*
 * Runs FinishView.playEntranceAnimation by reaching through the listener that posted it to that
 * listener's owner.
 */
package com.mz.racing.view2d.game;

class DelayedRunnable implements Runnable {
    final DelayedCallbackListener owner;

    DelayedRunnable(DelayedCallbackListener dcl) {
        this.owner = dcl;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.owner.playEntranceAnimation();
    }
}
