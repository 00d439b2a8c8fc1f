/*
 * Confirm button handler that passes the click to the dialog's confirmSynthesize, which checks
 * gold and either unlocks the item or starts a payment.
 */
package com.mz.racing.view2d.skill;

import android.view.View;

class SynthesizeSureListener implements View.OnClickListener {
    final WeaponSynthesizeDialog owner;

    SynthesizeSureListener(WeaponSynthesizeDialog weaponsynthesizedialog) {
        owner = weaponsynthesizedialog;
    }

    @Override
    public void onClick(View view) {
        owner.confirmSynthesize();
    }
}
