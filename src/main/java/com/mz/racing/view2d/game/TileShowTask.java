package com.mz.racing.view2d.game;

import com.common.util.math.RandomUtil;

class TileShowTask implements Runnable {
    final FinishView dialog;
    
    TileShowTask(FinishView dialog) {
        this.dialog = dialog;
    }

    /**
     * Shows one reward frame not yet in pendingViews and records it. With totalCount 4 or 5,
     * frames go in order by animatedCount; otherwise they are drawn at random from 0..4 and
     * redrawn until unused.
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
            // Once animatedCount passes 5, the run ends with nothing shown.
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
                dialog.playRewardAnimation(dialog.rootView.findViewById(dialog.frameIds[i]), true);
                dialog.pendingViews.add(dialog.rootView.findViewById(dialog.frameIds[i]));
                return;
            }
        }
    }
}
