package com.mz.racing.view2d.game;

import com.mz.fee.Fee;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;

class FeeCheckRunnable implements Runnable {
    final RewardItemClickListener owner;

    FeeCheckRunnable(RewardItemClickListener listener) {
        this.owner = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        // When the price of pay point 67 is zero or below, the remaining items are revealed directly.
        // Otherwise payment starts, and PayResultHandler receives its result.
        if (Fee.getInstance().getPrice(67) <= 0) {
            this.owner.owner.startRemainingReveal();
            return;
        }
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        Fee.getInstance().pay(activity, 67, new PayResultHandler(this), Fee.PositionType.SUCCESS);
    }
}
