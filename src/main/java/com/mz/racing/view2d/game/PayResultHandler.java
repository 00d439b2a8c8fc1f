/*
 * Payment callback that reaches the FinishView through holder.owner.owner. A result starts the
 * remaining reveal, and dispatch sets rewardCount to 5 minus extraCount (extraCount 2 gives 3)
 * before starting the item reveal.
 */
package com.mz.racing.view2d.game;

import android.content.Context;

import com.mz.fee.PayResult;

class PayResultHandler extends PayResult {
    final FeeCheckRunnable holder;
    
    PayResultHandler(FeeCheckRunnable holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onResult(Context context, PayResultInfo resultInfo) {
        holder.owner.owner.startRemainingReveal();
    }

    @Override
    public void dispatch() {
        holder.owner.owner.rewardCount = 5 - holder.owner.owner.extraCount;
        holder.owner.owner.startItemReveal();
    }
}
