/*
 * Cancel button handler for the synthesize dialog: it clears the dialog's pending item, then
 * dismisses the dialog.
 */
package com.mz.racing.view2d.skill;

import android.view.View;

class SynthesizeCancelListener implements View.OnClickListener {
    final WeaponSynthesizeDialog owner;

    SynthesizeCancelListener(WeaponSynthesizeDialog weaponsynthesizedialog) {
        owner = weaponsynthesizedialog;
    }

    @Override
    public void onClick(View view) {
        owner.pendingItem = null;
        owner.dismiss();
    }
}
