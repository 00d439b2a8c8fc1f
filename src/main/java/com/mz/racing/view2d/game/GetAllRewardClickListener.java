/*
 * Opens the get-all goods dialog on click, guarded by FinishView.busy so that a repeat click while
 * the dialog is up does nothing. Before the dialog shows, the clicked view and the finish confirm
 * button are made unclickable, and GetAllDialogCallback restores them when the dialog closes.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.fee.Fee;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.GoodsDialog;
import com.mz.racing.view2d.dialog.MyDialogCllb;

class GetAllRewardClickListener implements View.OnClickListener {
    final FinishView owner;

    GetAllRewardClickListener(FinishView fv) {
        this.owner = fv;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (!this.owner.busy) {
            // Setting busy also blocks the reward-all and single-item listeners, which both check
            // this flag before acting.
            this.owner.busy = true;
            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
            v.setClickable(false);
            this.owner.rootView.findViewById(IdIds.finish_sure_button).setClickable(false);
            new GoodsDialog(activity, new GetAllDialogCallback(this, v), MyDialogCllb.GoodsType.GETALL, Fee.PositionType.SUCCESS).createDialog().show();
        }
    }
}
