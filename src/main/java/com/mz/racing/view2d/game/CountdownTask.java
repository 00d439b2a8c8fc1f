/*
 * Moves one count from the dialog's rewardCount to its extraCount, then has the FinishView start
 * revealing the remaining rewards.
 */
package com.mz.racing.view2d.game;

class CountdownTask implements Runnable {
    final FinishView dialog;
    
    CountdownTask(FinishView dialog) {
        this.dialog = dialog;
    }

    public void run() {
        FinishView finishview = dialog;
        finishview.rewardCount = finishview.rewardCount - 1;
        finishview = dialog;
        finishview.extraCount = finishview.extraCount + 1;
        dialog.startRemainingReveal();
    }

}
