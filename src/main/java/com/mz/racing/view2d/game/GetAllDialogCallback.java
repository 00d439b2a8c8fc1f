/*
 * Answers the get-all goods dialog opened by GetAllRewardClickListener. Closing the dialog undoes
 * that listener's lockout: the clicked view and the finish confirm button become clickable again
 * and busy is cleared. Confirming sets the reward count and starts the item reveal.
 */
package com.mz.racing.view2d.game;

import android.view.View;

import com.mz.b.text.IdIds;
import com.mz.racing.view2d.dialog.DialogActionListener;

class GetAllDialogCallback implements DialogActionListener {
    final GetAllRewardClickListener owner;
    private final View view;

    GetAllDialogCallback(GetAllRewardClickListener outer, View target) {
        this.owner = outer;
        this.view = target;
    }

    @Override // com.mz.racing.view2d.dialog.DialogActionListener
    public void onClose() {
        this.view.setClickable(true);
        this.owner.owner.rootView.findViewById(IdIds.finish_sure_button).setClickable(true);
        this.owner.owner.busy = false;
    }

    @Override // com.mz.racing.view2d.dialog.DialogActionListener
    public void onConfirm() {
        // grant every reward of the five not yet taken
        this.owner.owner.rewardCount = 5 - this.owner.owner.extraCount;
        this.owner.owner.startItemReveal();
    }
}
