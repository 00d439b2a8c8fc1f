/*
 * Shows one reward frame that is not yet in pendingViews and adds it there, so the same frame is
 * never played twice.
 */
package com.mz.racing.view2d.game;

import com.common.util.math.RandomUtil;

class TileShowTaskAlt implements Runnable {
    final FinishView dialog;
    
    TileShowTaskAlt(FinishView dialog) {
        this.dialog = dialog;
    }

    /**
     * With totalCount 4 or 5, frames go in order: i takes animatedCount, which is then
     * incremented. Otherwise i comes from RandomUtil.nextInt(4) and the loop draws again until it
     * finds an unused frame.
     */
    public void run() {
        int i;
        do {
            if ((dialog.totalCount == 5) || (dialog.totalCount == 4)) {
                i = dialog.animatedCount;
                dialog.animatedCount = (1 + dialog.animatedCount);
            } else {
                i = RandomUtil.nextInt(4);
            }
            // In order mode, animatedCount 4 still shows frame 4, but 5 becomes 6 and returns
            // before frameIds is indexed, so frames 0..4 play once each.
            if (dialog.animatedCount > 5) {
                return;
            }
            dialog.animating = true;
            for (int s = 0; s < dialog.pendingViews.size(); s++) {
                if (dialog.rootView.findViewById(dialog.frameIds[i]) == dialog.pendingViews.get(s)) {
                    dialog.animating = false;
                    break;
                }
            }
        } while (!dialog.animating);
        dialog.playRewardAnimation(dialog.rootView.findViewById(dialog.frameIds[i]), true);
        dialog.pendingViews.add(dialog.rootView.findViewById(dialog.frameIds[i]));
    }
}
