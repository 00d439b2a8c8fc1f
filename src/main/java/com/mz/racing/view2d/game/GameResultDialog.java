/*
 * Keep-card dialog for the finish view. On dismissal it closes itself first, then adds the owner
 * back to its container and plays the lose animation.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;

import com.mz.racing.view2d.dialog.KeepCardDialog;

class GameResultDialog extends KeepCardDialog {

    final FinishView owner;
    public GameResultDialog(FinishView view, Activity activity, boolean isGameResult, boolean isFrontDlg, FinishView self) {
        super(activity, isGameResult, isFrontDlg, self);
        this.owner = view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        owner.addToContainer();
        owner.showLoseAnimation();
    }
}
