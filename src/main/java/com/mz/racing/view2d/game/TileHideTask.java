package com.mz.racing.view2d.game;

import com.common.util.math.RandomUtil;

class TileHideTask implements Runnable {
    final FinishView dialog;
    
    TileHideTask(FinishView dialog) {
        this.dialog = dialog;
    }

    /**
     * Hide counterpart of TileShowTask, with the same frame selection but playing the animation
     * with false. Frames go in order when totalCount is 4 or 5, otherwise at random from 0..4. It
     * stops once animatedCount passes 5.
     */
    public void run() {
        int i;
        while (true) {
            if ((dialog.totalCount != 5) && (dialog.totalCount != 4)) {
                i = RandomUtil.nextInt(4);
            } else {
                i = this.dialog.animatedCount;
                dialog.animatedCount = (1 + dialog.animatedCount);
            }
            if (dialog.animatedCount > 5) {
                break;
            }
            dialog.animating = true;
            for (int s = 0; s < dialog.pendingViews.size(); s++) {
                if (dialog.rootView.findViewById(dialog.frameIds[i]) == dialog.pendingViews.get(s)) {
                    dialog.animating = false;
                    break;
                }
            }
            if (dialog.animating) {
                dialog.playRewardAnimation(dialog.rootView.findViewById(dialog.frameIds[i]), false);
                dialog.pendingViews.add(dialog.rootView.findViewById(dialog.frameIds[i]));
                return;
            }
        }
        return;
    }
}
